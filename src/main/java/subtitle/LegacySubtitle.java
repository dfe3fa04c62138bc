/*
 * Holds the list of TimedCues that decodeBitmap returns.
 */
package subtitle;

import java.util.List;

public final class LegacySubtitle {
    public final List<TimedCues> cues;

    public LegacySubtitle(List<TimedCues> cues) {
        this.cues = cues;
    }
}
