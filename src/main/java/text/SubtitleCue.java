/*
 * Immutable cue that holds either text or a bitmap, with layout values for line, position, size,
 * window color and shear. toBundle copies every field into an android.os.Bundle under a key equal
 * to the field's name, so a reader can rebuild the cue field by field.
 */
package text;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;

/** A subtitle cue: text or a bitmap, and where and how it shows. */
public final class SubtitleCue {
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    public final float shearDegrees;

    public SubtitleCue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment,
            Bitmap bitmap, float line, int lineType, int lineAnchor, float position, int positionAnchor,
            int textSizeType, float textSize, float size, float bitmapHeight, boolean windowColorSet,
            int windowColor, int verticalType, float shearDegrees) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("text", text);
        // Layout.Alignment is an enum and therefore Serializable, so it is stored with
        // putSerializable; a null alignment is stored as null.
        bundle.putSerializable("textAlignment", textAlignment);
        bundle.putSerializable("multiRowAlignment", multiRowAlignment);
        // Bitmap implements Parcelable, so it is stored with putParcelable; a null bitmap is
        // stored as null.
        bundle.putParcelable("bitmap", bitmap);
        // Floats and ints keep their primitive types, so a reader must use getFloat or getInt with
        // the matching key, or it gets the default value.
        bundle.putFloat("line", line);
        bundle.putInt("lineType", lineType);
        bundle.putInt("lineAnchor", lineAnchor);
        bundle.putFloat("position", position);
        bundle.putInt("positionAnchor", positionAnchor);
        bundle.putInt("textSizeType", textSizeType);
        bundle.putFloat("textSize", textSize);
        bundle.putFloat("size", size);
        bundle.putFloat("bitmapHeight", bitmapHeight);
        // The flag is stored next to windowColor, so a reader can tell an unset color from a real
        // color whose value is 0.
        bundle.putBoolean("windowColorSet", windowColorSet);
        bundle.putInt("windowColor", windowColor);
        bundle.putInt("verticalType", verticalType);
        bundle.putFloat("shearDegrees", shearDegrees);
        return bundle;
    }
}
