/*
 * Empty package-private class with no members or behavior.
 */
package com.jalvatia.http;

final class PlaceholderHolder {
}
