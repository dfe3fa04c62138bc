/*
 * Static helpers for a null check without a message, joining text to a number, and decoding
 * subtitle samples into a LegacySubtitle.
 */
package base;

import java.util.ArrayList;
import java.util.List;

import subtitle.LegacySubtitle;
import subtitle.OutputOptions;
import subtitle.SubtitleDecoder;
import subtitle.TimedCues;

public final class Helpers {
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static String concat(String text, int value) {
        // The int is appended in decimal: concat("track", 3) gives "track3".
        return text + value;
    }

    /** Decodes the samples and wraps every TimedCues that the decoder hands back. */
    public static LegacySubtitle toSubtitle(SubtitleDecoder decoder, byte[] data, int offset, int length) {
        List<TimedCues> cues = new ArrayList<>();
        // Each TimedCues that the decoder passes to cues::add is appended in the order given, and
        // the decoder gets a new OutputOptions.
        decoder.decodeSubtitleSamples(data, offset, length, new OutputOptions(), cues::add);
        return new LegacySubtitle(cues);
    }
}
