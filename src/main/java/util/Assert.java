/*
 * fail only builds the error, so callers write throw Assert.fail(...), and every message gets the
 * same fixed prefix.
 */
package util;

/** Internal-consistency failures. */
public final class Assert {
    private Assert() {}

    /** Returns (for the caller to throw) an AssertionError telling that an internal check failed. */
    public static AssertionError fail(String message) {
        return new AssertionError("INTERNAL ASSERTION FAILED: " + message);
    }
}
