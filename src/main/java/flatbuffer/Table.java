/*
 * Fields are found through the vtable and vectors through 32-bit offsets; each call reads the
 * buffer afresh.
 */
package flatbuffer;

import java.nio.ByteBuffer;

/** A flatbuffer table at bufferPosition in a little-endian buffer. */
public class Table {
    public ByteBuffer buffer;
    public int bufferPosition;

    public Table(ByteBuffer buffer, int bufferPosition) {
        this.buffer = buffer;
        this.bufferPosition = bufferPosition;
    }

    /** The field's offset from the table, read from the vtable at vtableOffset; 0 when the field is absent. */
    public int offset(int vtableOffset) {
        int vtable = bufferPosition - buffer.getInt(bufferPosition);
        // The vtable's first short is its size in bytes. With size 8, slot 6 is read, while slot 8
        // gives 0.
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }

    /** Where the first element of the vector at field offset lies. */
    public int vector(int offset) {
        offset += bufferPosition;
        // A field at 100 holding 20 puts the length at 120 and the first element at 124.
        return offset + buffer.getInt(offset) + 4;
    }

    public int vectorLength(int offset) {
        offset += bufferPosition;
        return buffer.getInt(offset + buffer.getInt(offset));
    }
}
