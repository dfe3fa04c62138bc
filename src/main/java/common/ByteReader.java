/*
 * Callers fill it with resetData or resetSize, then consume bytes from position toward limit. The
 * & 0xFF in each read makes a byte of 0xFF read as 255, not -1.
 */
package common;

import java.util.Arrays;

/** Reads big-endian values from a byte array, between a position and a limit. */
public final class ByteReader {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    /**
     * Uses the array as given, not a copy, and starts reading at index 0.
     */
    public void resetData(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        position = 0;
    }

    /** Empties the reader with room for limit bytes. */
    public void resetSize(int limit) {
        // Reuses the current array when it is big enough, without clearing it. Holding 16 bytes,
        // resetSize(8) keeps them and sets limit 8, while resetSize(32) swaps in 32 zeros.
        resetData(limit, data.length < limit ? new byte[limit] : data);
    }

    public void ensureCapacity(int capacity) {
        if (capacity > data.length) {
            // Grows the array to exactly capacity, keeping its contents, position and limit.
            data = Arrays.copyOf(data, capacity);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int peekUnsignedByte() {
        return data[position] & 0xFF;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Java evaluates the left call first, so the first byte is the high one: 0x12 0x34 gives
        // 0x1234, or 4660.
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        // Reads three bytes, big-endian: 01 02 03 gives 0x010203, or 66051.
        return readUnsignedShort() << 8 | readUnsignedByte();
    }

    public void skipBytes(int count) {
        // Nothing is checked against limit, so skipping past it leaves bytesLeft negative.
        position += count;
    }

    public void readBytes(byte[] dest, int offset, int length) {
        System.arraycopy(data, position, dest, offset, length);
        position += length;
    }
}
