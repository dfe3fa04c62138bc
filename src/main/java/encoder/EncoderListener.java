/*
 * Callbacks from an encoder: audio chunks, events, an output listener setter and surface clearing.
 */
package encoder;

import io.flutter.plugins.camerax.OutputListener;

public interface EncoderListener {
    void setOutputListener(OutputListener outputListener);

    void onAudioData(EncodedChunk chunk);

    void onEvent(EncoderEvent event);

    void clearSurface();
}
