package common;

import android.os.Build;

public final class MediaUtil {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    public static int constrain(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
