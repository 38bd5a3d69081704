package com.Callalin.DunfightENGF;

public final class R {
}
