/*
 * Makes the buffer little-endian first, since arguments run left to right. The root then lies at
 * position plus the int found there: 12 at position 0 gives 12.
 */
package flatbuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The root table of emoji metadata; field 6 is the vector of items. */
public final class MetadataList extends Table {
    public MetadataList(ByteBuffer buffer) {
        super(buffer.order(ByteOrder.LITTLE_ENDIAN), buffer.getInt(buffer.position()) + buffer.position());
    }
}
