/*
 * Three guards that throw when a condition is false: verify and require throw
 * IllegalArgumentException, the latter with a message, and ensure throws IllegalStateException.
 */
package utils;

public final class Checks {
    public static void verify(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void ensure(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
