/*
 * Declares two no-argument callbacks, reset and repeatingField, for implementers to supply.
 */
package messaging

interface MessageTarget {
    fun reset()

    fun repeatingField()
}
