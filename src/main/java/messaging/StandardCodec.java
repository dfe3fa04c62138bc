/*
 * Serializes a tree of plain values to bytes and back with DataOutputStream and DataInputStream,
 * so every number is big-endian. writeValue and readValue recurse through lists and maps, and each
 * value starts with a one-byte tag that readValue switches on; encodeMessage and decodeMessage
 * wrap them and turn stream failures into unchecked exceptions.
 */
package messaging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Encodes null, booleans, ints, longs, doubles, strings, lists and maps, each after a one-byte tag. */
public class StandardCodec {
    public ByteBuffer encodeMessage(Object message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            writeValue(new DataOutputStream(bytes), message);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    public Object decodeMessage(ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        // Copies the remaining bytes through a duplicate, so decoding starts at the caller's
        // current position and leaves that position unchanged.
        message.duplicate().get(bytes);
        try {
            return readValue(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
            // A truncated message, which ends in EOFException, and an unknown tag both arrive here
            // as IOException and leave as IllegalArgumentException with the cause kept.
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }

    private void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            // Tags are 0 null, 1 true, 2 false, 3 int, 4 long, 5 double, 6 string, 7 list and 8
            // map; the booleans carry no payload.
            out.writeByte(0);
        } else if (value instanceof Boolean) {
            out.writeByte((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            out.writeByte(3);
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeByte(4);
            out.writeLong((Long) value);
        } else if (value instanceof Double) {
            out.writeByte(5);
            out.writeDouble((Double) value);
        } else if (value instanceof String) {
            // The length written is the UTF-8 byte count, not the char count; for example a
            // three-letter ASCII string becomes tag 6, a four-byte length of 3, then 3 bytes, 8
            // bytes in all.
            byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.writeByte(6);
            out.writeInt(utf8.length);
            out.write(utf8);
        } else if (value instanceof List) {
            out.writeByte(7);
            out.writeInt(((List<?>) value).size());
            for (Object item : (List<?>) value) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            out.writeByte(8);
            out.writeInt(((Map<?, ?>) value).size());
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private Object readValue(DataInputStream in) throws IOException {
        // readByte is signed, so a tag byte above 127 arrives negative and falls to the default
        // case.
        int tag = in.readByte();
        switch (tag) {
            case 0:
                return null;
            case 1:
            case 2:
                return tag == 1;
            case 3:
                return in.readInt();
            case 4:
                return in.readLong();
            case 5:
                return in.readDouble();
            case 6:
                // The length prefix sizes the array directly, and readFully throws EOFException
                // when fewer bytes remain.
                byte[] utf8 = new byte[in.readInt()];
                in.readFully(utf8);
                return new String(utf8, StandardCharsets.UTF_8);
            case 7:
                List<Object> list = new ArrayList<>();
                for (int i = in.readInt(); i > 0; i--) {
                    list.add(readValue(in));
                }
                return list;
            case 8:
                Map<Object, Object> map = new HashMap<>();
                for (int i = in.readInt(); i > 0; i--) {
                    // The key is read before the value because Java evaluates arguments left to
                    // right; a repeated key keeps the later value.
                    map.put(readValue(in), readValue(in));
                }
                return map;
            default:
                throw new IOException("Unknown tag " + tag);
        }
    }
}
