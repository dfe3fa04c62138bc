/*
 * An interface of four calls: next returns a Boolean and the others return longs.
 */
package chunks

interface ChunkIterator {
    fun next(): Boolean

    fun queue(): Long

    fun nextLong(): Long

    fun d(): Long
}
