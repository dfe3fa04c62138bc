package encoder;

import io.flutter.plugins.camerax.L_2;

public interface EncoderListener {
    void setOutputListener(L_2 outputListener);

    void onAudioData(EncodedChunk chunk);

    void onEvent(EncoderEvent event);

    void clearSurface();
}
