/*
 * Plain mutable holder for one payment's id, token, name, amount, description.
 */
package com.calmeto.android.plugin.module;

public final class PayParams {
    public String id;
    public String token;
    public String name;
    public String amount;
    public String description;
}
