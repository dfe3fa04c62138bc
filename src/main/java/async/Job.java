/*
 * Handlers registered before complete are kept and later run by complete. Handlers registered
 * afterwards run at once, on the caller's thread, with the stored cause.
 */
package async;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Work that completes once, with an optional cause, and then runs its completion handlers. */
public final class Job {
    private final List<Consumer<Throwable>> handlers = new ArrayList<>();
    private boolean completed;
    private Throwable cause;

    public void invokeOnCompletion(Consumer<Throwable> handler) {
        synchronized (this) {
            if (!completed) {
                handlers.add(handler);
                return;
            }
        }
        handler.accept(cause);
    }

    /**
     * Only the first call counts. The handlers run outside the lock after completed is set, so
     * invokeOnCompletion cannot add one during the loop.
     */
    public void complete(Throwable cause) {
        synchronized (this) {
            if (completed) {
                return;
            }
            completed = true;
            this.cause = cause;
        }
        for (Consumer<Throwable> handler : handlers) {
            handler.accept(cause);
        }
    }
}
