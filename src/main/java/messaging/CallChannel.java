/*
 * Binds a name, a codec and an optional queue to a messenger. setCallHandler registers under that
 * name and turns raw messages into CallCodec.Call values before the handler sees them.
 */
package messaging;

import helpers.HandlerQueue;

/** A named channel of method calls on a messenger. */
public final class CallChannel {
    private final Messenger messenger;
    private final String name;
    private final CallCodec codec;
    private final HandlerQueue queue;

    public interface CallHandler {
        void onMethodCall(CallCodec.Call call, Messenger.Reply reply);
    }

    public CallChannel(Messenger messenger, String name, CallCodec codec, HandlerQueue queue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.queue = queue;
    }

    /** Registers a handler that decodes each call and passes it on; null unregisters. */
    public void setCallHandler(CallHandler handler) {
        Messenger.Handler incoming = handler == null ? null
                : (message, reply) -> handler.onMethodCall(codec.decodeMethodCall(message), reply);
        // With a queue, the handler runs there through setHandlerOnQueue; without one, plain
        // setHandler is used. A null handler is passed through either way.
        if (queue != null) {
            messenger.setHandlerOnQueue(name, incoming, queue);
        } else {
            messenger.setHandler(name, incoming);
        }
    }
}
