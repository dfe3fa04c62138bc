/*
 * constrain clamps a value: (15, 0, 10) gives 10, and (-3, 0, 10) gives 0.
 */
package common;

public final class MediaUtil {
    public static int constrain(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
