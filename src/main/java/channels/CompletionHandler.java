/*
 * A Consumer<Throwable> that fits Job.invokeOnCompletion. The actor's third value must be a Queue.
 * Each message is polled, so it leaves the queue before undelivered gets it with the same cause,
 * and draining stops at the first null poll. With Undelivered.INSTANCE and a null cause, two
 * queued futures both fail with CancellationException.
 */
package channels;

import java.util.Queue;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import app.media2.MediaHandler;
import provider.ActorCallback;

/** When the actor's job completes: tells the callback, then hands each queued message to the undelivered handler. */
public final class CompletionHandler implements Consumer<Throwable> {
    private final ActorCallback callback;
    private final MediaHandler actor;
    private final BiConsumer<Object, Throwable> undelivered;

    public CompletionHandler(ActorCallback callback, MediaHandler actor, BiConsumer<Object, Throwable> undelivered, int kind) {
        this.callback = callback;
        this.actor = actor;
        this.undelivered = undelivered;
    }

    @Override
    public void accept(Throwable cause) {
        callback.onComplete(cause);
        Queue<?> messages = (Queue<?>) actor.third;
        for (Object message; (message = messages.poll()) != null; ) {
            undelivered.accept(message, cause);
        }
    }
}
