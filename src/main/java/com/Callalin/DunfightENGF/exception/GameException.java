/*
 * Checked exception that can carry an optional detail message; callers must catch or declare it.
 */
package com.Callalin.DunfightENGF.exception;

public final class GameException extends Exception {
    private static final long serialVersionUID = 1L;

    public GameException() {
    }

    public GameException(String message) {
        super(message);
    }
}
