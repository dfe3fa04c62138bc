/*
 * An empty base type for events passed to EncoderListener.onEvent.
 */
package encoder;

public class EncoderEvent {
}
