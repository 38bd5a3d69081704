package com.Callalin.DunfightENGF;

/**
 * The single raw resource, assets, is entry 0 of type 04.
 */
public final class R$raw {
    public static final int assets=0x7f040000;
}
