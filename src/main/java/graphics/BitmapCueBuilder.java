/*
 * Plain mutable fields with no logic of their own. colors has one slot for each unsigned byte
 * value, 0 to 255, and bitmapData is a ByteReader for the bitmap bytes.
 */
package graphics;

import common.ByteReader;

/** What a subtitle display set has told so far: the plane, the bitmap and its palette. */
public final class BitmapCueBuilder {
    public int planeWidth;
    public int planeHeight;
    public int bitmapX;
    public int bitmapY;
    public int bitmapWidth;
    public int bitmapHeight;
    public final ByteReader bitmapData = new ByteReader();
    public final int[] colors = new int[256];
    public boolean colorsSet;
}
