/*
 * accept overwrites reply each time, so only the newest reply stays; kind is not stored.
 */
package base;

import java.util.function.Consumer;

/** Keeps the last reply that came back for a sent message. */
public final class ReplyCallback implements Consumer<Object> {
    public Object reply;

    public ReplyCallback(int kind) {
    }

    @Override
    public void accept(Object reply) {
        this.reply = reply;
    }
}
