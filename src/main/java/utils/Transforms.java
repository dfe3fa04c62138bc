/*
 * Static geometry helpers on Android Matrix, Rect and Size; buildTransform composes its steps
 * through a normalized square, and the size helpers compare or swap dimensions.
 */
package utils;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

public final class Transforms {
    /** The normalized space that transforms pass through. */
    public static final RectF DEFAULT_RECT = new RectF(-1, -1, 1, 1);

    /** Maps source to target, rotated clockwise by rotation degrees and mirrored horizontally when asked. */
    public static Matrix buildTransform(int rotation, RectF source, RectF target, boolean mirroring) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(source, DEFAULT_RECT, Matrix.ScaleToFit.FILL);
        // Rotation and mirroring pivot on the origin, which is the square's center, so the result
        // stays inside the square.
        matrix.postRotate(rotation);
        if (mirroring) {
            matrix.postScale(-1, 1);
        }
        Matrix toTarget = new Matrix();
        toTarget.setRectToRect(DEFAULT_RECT, target, Matrix.ScaleToFit.FILL);
        matrix.postConcat(toTarget);
        return matrix;
    }

    public static boolean aspectRatioMatches(Size a, Size b) {
        // Cross-multiplies in long so large sizes cannot overflow; 1920x1080 and 1280x720 match
        // because 1920*720 equals 1280*1080.
        return (long) a.getWidth() * b.getHeight() == (long) b.getWidth() * a.getHeight();
    }

    public static Size rotateSize(int rotation, Size size) {
        // Only multiples of 180 keep the size; 90 swaps it, and so does a value such as 45.
        return rotation % 180 == 0 ? size : new Size(size.getHeight(), size.getWidth());
    }

    public static Size rectToSize(Rect rect) {
        return new Size(rect.width(), rect.height());
    }
}
