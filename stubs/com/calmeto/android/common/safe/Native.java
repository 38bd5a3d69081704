/*
 * Stand-in for the secure keyboard's native library (its .so is not here): the same static
 * calls, kept in plain Java. It holds the keys typed so far, saves them under a field's tag, and
 * hands out random key orders.
 */
package com.calmeto.android.common.safe;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Native {
    private static final StringBuilder INPUT = new StringBuilder();
    private static final Map<Integer, String> SAVED = new TreeMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Native() {
    }

    /** Starts a new input. */
    public static synchronized void init() {
        INPUT.setLength(0);
    }

    /** Adds one typed key (kind 0 digit key, 1 letter key). */
    public static synchronized void addInput(String key, int kind) {
        INPUT.append(key);
    }

    public static synchronized void delInput() {
        if (INPUT.length() > 0) {
            INPUT.setLength(INPUT.length() - 1);
        }
    }

    /** Keeps the current input under a field's tag (the class path names the cipher the library used). */
    public static synchronized void savePwd(int tag, String cipherClass) {
        SAVED.put(tag, INPUT.toString());
    }

    /** The length saved under the tag, or that of the current input when nothing is saved there. */
    public static synchronized int getPasswordLength(int tag) {
        String saved = SAVED.get(tag);
        return saved != null ? saved.length() : INPUT.length();
    }

    /** A random order of 0..n-1. */
    public static int[] getRandomNumbers(int n) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            numbers.add(i);
        }
        Collections.shuffle(numbers, RANDOM);
        int[] order = new int[n];
        for (int i = 0; i < n; i++) {
            order[i] = numbers.get(i);
        }
        return order;
    }

    /** The saved inputs joined by "|", in tag order. */
    public static synchronized String finish() {
        return String.join("|", SAVED.values());
    }

    /** 0 when the inputs saved under the two tags are equal. */
    public static synchronized int compare(int tagA, int tagB) {
        String a = SAVED.get(tagA);
        return a != null && a.equals(SAVED.get(tagB)) ? 0 : 1;
    }

    /** Forgets everything typed and saved. */
    public static synchronized void release() {
        INPUT.setLength(0);
        SAVED.clear();
    }
}
