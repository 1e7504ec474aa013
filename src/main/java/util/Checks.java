/*
 * A generic null check that returns its argument, so a caller can check and assign in one
 * expression.
 */
package util;

/** Argument checks. */
public final class Checks {
    private Checks() {}

    /** Returns value, or throws NullPointerException with message when it is null. */
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
