/*
 * Thin wrappers over CompletableFuture's async methods that run follow-up work on the given
 * executor.
 */
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

public final class FutureUtil {
    public static <I, O> CompletableFuture<O> transformAsync(CompletableFuture<I> future,
            Function<? super I, ? extends CompletionStage<O>> function, Executor executor) {
        // If future fails, function is skipped and the result fails too.
        return future.thenComposeAsync(function, executor);
    }

    public static <T> void addCallback(CompletableFuture<T> future, BiConsumer<? super T, ? super Throwable> callback,
            Executor executor) {
        // The callback gets (result, null) or (null, error); the stage this returns is not kept.
        future.whenCompleteAsync(callback, executor);
    }
}
