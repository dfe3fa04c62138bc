/*
 * close only sets closed and keeps the buffer, so BufferedChunk copies the bytes to keep them
 * after close.
 */
package encoder;

import java.nio.ByteBuffer;

/** Encoded bytes and their timing, valid until closed. */
public class EncodedChunk {
    public final ByteBuffer data;
    public final long presentationTimeUs;
    public final int flags;
    public boolean closed;

    public EncodedChunk(ByteBuffer data, long presentationTimeUs, int flags) {
        this.data = data;
        this.presentationTimeUs = presentationTimeUs;
        this.flags = flags;
    }

    public void close() {
        closed = true;
    }
}
