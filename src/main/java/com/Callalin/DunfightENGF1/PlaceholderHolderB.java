/*
 * Declares another empty final class, with no fields or methods.
 */
package com.Callalin.DunfightENGF1;

public final class PlaceholderHolderB {}
