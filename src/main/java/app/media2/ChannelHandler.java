/*
 * Holds a messenger, a channel name, a codec and a queue. send encodes a message with the codec
 * and passes it to the messenger under that name. A null reply from the messenger reaches the
 * consumer as null without decoding. The kind constructor leaves name and codec null, so only an
 * instance built with the messenger constructor can send.
 */
package app.media2;

import java.util.function.Consumer;

import helpers.HandlerQueue;
import messaging.Messenger;
import messaging.StandardCodec;

/** The engine injector's builder (kind 8), and a channel that sends messages on a messenger. */
public final class ChannelHandler {
    public Object queue;
    public Object executor;
    public Object loader;
    public Object target;
    private final String name;
    private final StandardCodec codec;

    public ChannelHandler(int kind) {
        name = null;
        codec = null;
    }

    public ChannelHandler(Messenger messenger, String name, StandardCodec codec, HandlerQueue queue) {
        this.target = messenger;
        this.name = name;
        this.codec = codec;
        this.queue = queue;
    }

    /** Sends the message encoded on the channel; the decoded reply goes to reply. */
    public void send(Object message, Consumer<Object> reply) {
        ((Messenger) target).send(name, codec.encodeMessage(message),
                reply == null ? null : bytes -> reply.accept(bytes == null ? null : codec.decodeMessage(bytes)));
    }
}
