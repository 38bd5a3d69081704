package com.Callalin.DunfightENGF;

public final class R$style {
    /**
     * This is the only style resource, entry 0 of type 06.
     */
    public static final int Theme_billing_dialog=0x7f060000;
}
