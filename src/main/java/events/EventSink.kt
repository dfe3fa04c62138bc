/*
 * An interface with one call, release, which takes and returns nothing.
 */
package events

interface EventSink {
    fun release()
}
