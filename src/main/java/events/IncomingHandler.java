/*
 * Reads the messenger, name and codec from the channel's first, second and third values on each
 * message. On listen, the StreamHandler gets a sink that sends each event under the same name,
 * with no reply callback.
 */
package events;

import java.nio.ByteBuffer;

import app.media2.MediaHandler;
import messaging.CallCodec;
import messaging.Messenger;
import messaging.StreamHandler;

/** Answers an event channel's "listen" and "cancel" calls; events go out on the channel as success envelopes. */
public final class IncomingHandler implements Messenger.Handler {
    private final MediaHandler channel;
    private final StreamHandler handler;

    public IncomingHandler(MediaHandler channel, StreamHandler handler) {
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public void onMessage(ByteBuffer message, Messenger.Reply reply) {
        CallCodec codec = (CallCodec) channel.third;
        CallCodec.Call call = codec.decodeMethodCall(message);
        if (call.method.equals("listen")) {
            handler.onListen(call.arguments, event -> ((Messenger) channel.first)
                    .send((String) channel.second, codec.encodeSuccessEnvelope(event), null));
        } else if (call.method.equals("cancel")) {
            handler.onCancel(call.arguments);
        } else {
            // An unknown method gets a null reply and returns early, skipping the success
            // envelope.
            reply.reply(null);
            return;
        }
        // listen and cancel are both answered with an empty success envelope after the handler
        // returns.
        reply.reply(codec.encodeSuccessEnvelope(null));
    }
}
