/*
 * Allocates exactly the remaining bytes and copies from a duplicate, so the original's position
 * stays put. It then flips the copy so it reads from 0.
 */
package encoder;

import java.nio.ByteBuffer;

/** A copy of a chunk that outlives the closed original. */
public final class BufferedChunk extends EncodedChunk {
    public BufferedChunk(EncodedChunk chunk) {
        super(ByteBuffer.allocate(chunk.data.remaining()).put(chunk.data.duplicate()).flip(),
                chunk.presentationTimeUs, chunk.flags);
    }
}
