/*
 * Declares a final class without fields or methods, leaving just the implicit constructor.
 */
package com.selvalin.sdk;

public final class EmptyHolderC {
}
