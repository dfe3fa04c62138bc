/*
 * apply casts the item, so a null or non-cue item throws.
 */
package mapping

import text.SubtitleCue

/** Maps an item to its Bundle form; kind 11 takes subtitle cues. */
class Transform(private val kind: Int) {
    fun apply(item: Any?): Any = (item as SubtitleCue).toBundle()
}
