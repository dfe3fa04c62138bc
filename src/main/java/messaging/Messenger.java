/*
 * Sends a message on a named channel with a Reply for the answer, and registers a Handler per
 * channel, either directly or on a HandlerQueue; a handler answers through the Reply passed with
 * each message.
 */
package messaging;

import java.nio.ByteBuffer;

import helpers.HandlerQueue;

/** Carries binary messages on named channels between this side and the engine; the host hands one in. */
public interface Messenger {
    void send(String channel, ByteBuffer message, Reply reply);

    void setHandler(String channel, Handler handler);

    void setHandlerOnQueue(String channel, Handler handler, HandlerQueue queue);

    interface Handler {
        void onMessage(ByteBuffer message, Reply reply);
    }

    interface Reply {
        void reply(ByteBuffer reply);
    }
}
