/*
 * Wraps a CompletableFuture; set completes it once, and later calls return false.
 */
package adapter;

import java.util.concurrent.CompletableFuture;

public final class Completer {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public boolean set(Object value) {
        return future.complete(value);
    }
}
