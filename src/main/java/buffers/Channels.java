/*
 * create returns a LinkedBlockingQueue bounded to capacity; a capacity below 1 throws
 * IllegalArgumentException.
 */
package buffers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class Channels {
    /** A message queue of the given capacity. */
    public static BlockingQueue<Object> create(int capacity, Object overflow, int mask) {
        return new LinkedBlockingQueue<>(capacity);
    }
}
