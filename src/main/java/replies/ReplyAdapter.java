/*
 * A Consumer that forwards every reply unchanged, null included, to the callback given at
 * construction.
 */
package replies;

import java.util.function.Consumer;

/** Hands a decoded reply on to its callback. */
public final class ReplyAdapter implements Consumer<Object> {
    private final Consumer<Object> callback;

    public ReplyAdapter(int kind, Consumer<Object> callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object reply) {
        callback.accept(reply);
    }
}
