/*
 * Frames method calls as a two-element list of method name and arguments, and results as a
 * one-element list, then serializes that list with StandardCodec. Decoding checks the shape and
 * throws IllegalArgumentException when it differs, so a caller gets either a Call or the
 * envelope's value, never a malformed list.
 */
package messaging;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Encodes method calls as [method, arguments] and results as [result], through StandardCodec. */
public final class CallCodec {
    public static final CallCodec INSTANCE = new CallCodec();
    private final StandardCodec values = new StandardCodec();

    public static final class Call {
        public final String method;
        public final Object arguments;

        public Call(String method, Object arguments) {
            this.method = method;
            this.arguments = arguments;
        }
    }

    public ByteBuffer encodeMethodCall(Call call) {
        return values.encodeMessage(Arrays.asList(call.method, call.arguments));
    }

    public Call decodeMethodCall(ByteBuffer message) {
        Object decoded = values.decodeMessage(message);
        // The list must have exactly two items and a String first; the arguments may be any
        // decoded value, null included.
        if (decoded instanceof List && ((List<?>) decoded).size() == 2 && ((List<?>) decoded).get(0) instanceof String) {
            return new Call((String) ((List<?>) decoded).get(0), ((List<?>) decoded).get(1));
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return values.encodeMessage(Collections.singletonList(result));
    }

    public Object decodeEnvelope(ByteBuffer envelope) {
        Object decoded = values.decodeMessage(envelope);
        // Exactly one element is required, so a null result still decodes, since the list [null]
        // has size 1.
        if (decoded instanceof List && ((List<?>) decoded).size() == 1) {
            return ((List<?>) decoded).get(0);
        }
        throw new IllegalArgumentException("Envelope corrupted");
    }
}
