package com.Callalin.DunfightENGF;

public final class BuildFlags {
  /**
   * This is a compile-time constant, so javac inlines it into callers. Changing it only takes
   * effect in code that is recompiled.
   */
  public static final boolean enabled = true;
}
