/*
 * A CallHandler whose onMethodCall returns at once, doing nothing with the call or the reply.
 */
package recording;

import app.media2.MediaHandler;
import messaging.CallChannel;
import messaging.CallCodec;
import messaging.Messenger;

/** Takes the deferred component calls that reach the channel. */
public final class DeferredCallHandler implements CallChannel.CallHandler {
    public DeferredCallHandler(int kind, MediaHandler channel) {
    }

    @Override
    public void onMethodCall(CallCodec.Call call, Messenger.Reply reply) {
        // Only a component manager (the channel's second, null here) could install or load a
        // component, so the call is left unanswered.
    }
}
