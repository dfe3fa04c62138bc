/*
 * A ThreadFactory that numbers threads from 0 for each factory instance.
 */
package threads;

import java.util.concurrent.ThreadFactory;

/** Names each thread "flutter-worker-" and its number. */
public final class NamedThreadFactory implements ThreadFactory {
    private int count;

    public NamedThreadFactory(Object builder, int kind) {
    }

    @Override
    public synchronized Thread newThread(Runnable runnable) {
        // synchronized keeps count++ atomic, so concurrent calls get distinct numbers 0, 1, 2 in
        // order.
        return new Thread(runnable, "flutter-worker-" + count++);
    }
}
