/*
 * Decodes length bytes from offset, either into a CueConsumer or into a LegacySubtitle.
 */
package subtitle;

import common.CueConsumer;

public interface SubtitleDecoder {
    void clearCaches();

    void decodeSubtitleSamples(byte[] data, int offset, int length, OutputOptions outputOptions, CueConsumer consumer);

    int getTrackType();

    LegacySubtitle decodeBitmap(byte[] data, int offset, int length);
}
