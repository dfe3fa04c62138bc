/*
 * A list of SubtitleCue values with a start time and a duration, each a long fixed at
 * construction.
 */
package subtitle;

import java.util.List;

import text.SubtitleCue;

public final class TimedCues {
    public final List<SubtitleCue> cues;
    public final long startTimeUs;
    public final long durationUs;

    public TimedCues(List<SubtitleCue> cues, long startTimeUs, long durationUs) {
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
