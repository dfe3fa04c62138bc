/*
 * checkNotNullValue(null, "frame") throws a NullPointerException saying "frame must not be null".
 */
package intrinsics;

public final class NullChecks {
    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
