/*
 * A stateless singleton; messages that are not CompletableFutures are left alone.
 */
package channels;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

/** Fails the pending answer of a message that the actor will never handle. */
public final class Undelivered implements BiConsumer<Object, Throwable> {
    public static final Undelivered INSTANCE = new Undelivered();

    @Override
    public void accept(Object message, Throwable cause) {
        if (message instanceof CompletableFuture) {
            ((CompletableFuture<?>) message).completeExceptionally(
                    cause != null ? cause : new CancellationException("The actor has completed."));
        }
    }
}
