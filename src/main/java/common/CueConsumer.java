/*
 * A callback interface that takes one TimedCues per accept call.
 */
package common;

import subtitle.TimedCues;

public interface CueConsumer {
    void accept(TimedCues cues);
}
