/*
 * Runs channel code against an in-memory engine that stores handlers by channel, records every
 * send and answers each send with a preset buffer. call encodes a method call and feeds it
 * straight into the stored handler, then returns the decoded reply envelopes. Because the engine
 * and codec are shared by every helper, a handler that any constructor registers is reachable
 * through call. Each test then checks both what came back and what the code sent out.
 */
package app

import app.media2.ChannelHandler
import app.media2.MediaHandler
import base.ReplyCallback
import helpers.HandlerQueue
import messaging.CallCodec
import messaging.Messenger
import messaging.StandardCodec
import messaging.StreamHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import plugins.DartRunner
import replies.ReplyAdapter
import sinks.Sink
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class ChannelTest {
    /** The engine's side: records handlers and sent messages, and answers each send with [answer]. */
    class Engine : DartRunner {
        val handlers = HashMap<String, Messenger.Handler?>()
        val queues = HashMap<String, HandlerQueue>()
        val sent = ArrayList<Pair<String, ByteBuffer>>()
        /**
         * This buffer is handed to every reply callback; it stays null unless a test sets it.
         */
        var answer: ByteBuffer? = null

        override fun send(channel: String, message: ByteBuffer, reply: Messenger.Reply?) {
            sent += channel to message
            // The reply runs synchronously inside send, so a caller's callback has already fired
            // when send returns.
            reply?.reply(answer)
        }

        override fun setHandler(channel: String, handler: Messenger.Handler?) {
            handlers[channel] = handler
        }

        override fun setHandlerOnQueue(channel: String, handler: Messenger.Handler?, queue: HandlerQueue) {
            handlers[channel] = handler
            queues[channel] = queue
        }
    }

    private val calls = CallCodec.INSTANCE
    private val engine = Engine()

    /**
     * An empty result means the handler never answered; a null reply buffer is recorded as null,
     * not skipped.
     */
    private fun call(channel: String, method: String, arguments: Any?): List<Any?> {
        val replies = ArrayList<Any?>()
        // The !! fails the test at once if nothing registered a handler for the channel.
        engine.handlers[channel]!!.onMessage(calls.encodeMethodCall(CallCodec.Call(method, arguments))) {
            replies += it?.let(calls::decodeEnvelope)
        }
        return replies
    }

    @Test
    fun eventChannelAnswersListenAndCancelAndSendsEvents() {
        var cancelled: Any? = null
        val handler = object : StreamHandler {
            override fun onListen(arguments: Any?, events: Sink) {
                // The listen arguments are echoed as the first event, so the test can check that
                // they arrive unchanged.
                events.accept(arguments)
                events.accept(listOf(1, "two"))
            }

            override fun onCancel(arguments: Any?) {
                cancelled = arguments
            }
        }
        val channel = MediaHandler(engine, "events")
        channel.setEventHandler(handler)
        // Listen answers with a null success value, and both events go out on the same channel
        // name.
        assertEquals(listOf(null), call("events", "listen", "x"))
        assertEquals(listOf("events" to "x", "events" to listOf(1, "two")), engine.sent.map { it.first to calls.decodeEnvelope(it.second) })
        assertEquals(listOf(null), call("events", "cancel", 5))
        assertEquals(5, cancelled)
        // Passing null removes the channel's handler from the engine.
        channel.setEventHandler(null)
        assertNull(engine.handlers["events"])
        val queue = object : HandlerQueue {}
        // Given an explicit queue, the handler is registered through setHandlerOnQueue, which
        // records that queue.
        MediaHandler(engine, "queued", calls, queue, 11).setEventHandler(handler)
        assertSame(queue, engine.queues["queued"])
    }

    @Test
    fun deferredComponentChannelLeavesCallsUnanswered() {
        // Constructing the handler registers the deferred component channel. An install call gets
        // no reply, and a message that is not a method call throws IllegalArgumentException.
        MediaHandler(engine)
        assertEquals(listOf<Any?>(), call("flutter/deferredcomponent", "installDeferredComponent", mapOf("loadingUnitId" to 2)))
        assertThrows(IllegalArgumentException::class.java) {
            engine.handlers["flutter/deferredcomponent"]!!.onMessage(StandardCodec().encodeMessage("no call")) {}
        }
    }

    @Test
    fun channelHandlerSendsEncodedAndTakesTheReply() {
        val codec = StandardCodec()
        engine.answer = codec.encodeMessage(listOf("ok"))
        val callback = ReplyCallback(8)
        // The engine answers synchronously with the preset list, so the callback already holds the
        // decoded reply when send returns.
        ChannelHandler(engine, "c", codec, null).send(listOf(7L), ReplyAdapter(16, callback))
        assertEquals("c" to listOf(7L), engine.sent.single().let { it.first to codec.decodeMessage(it.second) })
        assertEquals(listOf("ok"), callback.reply)
    }

    @Test
    fun codecsDecodeWhatTheyEncode() {
        val codec = StandardCodec()
        // The value covers null, both booleans, an int and a long kept distinct, a double, a
        // non-ASCII string, and a nested list and map.
        val value = listOf(null, true, false, 1, 2L, 3.5, "é", listOf(1), mapOf("k" to listOf<Any>()))
        assertEquals(value, codec.decodeMessage(codec.encodeMessage(value)))
        val call = calls.decodeMethodCall(calls.encodeMethodCall(CallCodec.Call("m", value)))
        assertEquals("m" to value, call.method to call.arguments)
        assertFalse(calls.decodeEnvelope(calls.encodeSuccessEnvelope(false)) as Boolean)
        // Encoding a value outside the supported types throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { codec.encodeMessage(Any()) }
    }
}
