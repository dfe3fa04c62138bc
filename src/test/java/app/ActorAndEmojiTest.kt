/*
 * Robolectric tests for two ways of constructing MediaHandler: one from a scope and a callback,
 * checked when the scope's Job completes, and one from a typeface and FlatBuffers metadata,
 * checked for the char data and the codepoint trie it builds. JUnit creates a new test instance
 * for each test, so each test starts with an empty shared builder.
 */
package app

import android.graphics.Typeface
import app.media2.MediaHandler
import async.Job
import async.JobKey
import async.Scope
import channels.ActorBlock
import com.google.flatbuffers.FlatBufferBuilder
import emoji.TrieNode
import flatbuffer.MetadataList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Queue
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException

@RunWith(RobolectricTestRunner::class)
class ActorAndEmojiTest {
    private val block = object : ActorBlock {}

    @Test
    @Suppress("UNCHECKED_CAST")
    fun jobCompletionTellsTheCallbackAndHandsOnQueuedMessages() {
        val job = Job()
        var heard: Throwable? = null
        // The scope's context maps JobKey.INSTANCE to the job, and heard records the cause passed
        // to the callback.
        val actor = MediaHandler({ mutableMapOf<Any, Any>(JobKey.INSTANCE to job) }, { heard = it }, block)
        val pending = CompletableFuture<Any>()
        (actor.third as Queue<Any>).add(pending)
        val cause = IllegalStateException("done")
        job.complete(cause)
        assertSame(cause, heard)
        assertTrue((actor.third as Queue<*>).isEmpty())
        assertSame(cause, assertThrows(ExecutionException::class.java) { pending.get() }.cause)
        // This scope has no job in its context; heard stays at cause, which shows the callback is
        // not run during construction.
        MediaHandler(Scope { HashMap() }, { heard = null }, block)
        assertSame(cause, heard)
    }

    private val builder = FlatBufferBuilder()

    private fun entry(id: Int, vararg codepoints: Int): Int {
        val vector = if (codepoints.isEmpty()) 0 else builder.run {
            // FlatBuffers builds from back to front, so the codepoints are added reversed to read
            // in order; an empty list yields offset 0, which addOffset with default 0 leaves out.
            startVector(4, codepoints.size, 4)
            codepoints.reversed().forEach(::addInt)
            endVector()
        }
        builder.startTable(2)
        builder.addInt(0, id, 0)
        builder.addOffset(1, vector, 0)
        return builder.endTable()
    }

    private fun metadata(vararg entries: Int): MetadataList {
        val list = builder.createVectorOfTables(entries)
        builder.startTable(2)
        builder.addOffset(1, list, 0)
        builder.finish(builder.endTable())
        return MetadataList(builder.dataBuffer())
    }

    @Test
    fun metadataFillsIdsAndFilesEntriesUnderTheirCodepoints() {
        val handler = MediaHandler(Typeface.DEFAULT, metadata(entry(0x1F600, 0x1F600), entry(0x1F3F3, 0x1F3F3, 0xFE0F, 0x200D)))
        assertEquals("\uD83D\uDE00\uD83C\uDFF3", String(handler.second as CharArray))
        val trie = handler.third as TrieNode
        assertEquals(1, trie.children[0x1F600]!!.entry!!.codepointsLength())
        // The three-codepoint entry sits at the node reached by its later codepoints under the
        // first, while the intermediate node holds no entry.
        val flag = trie.children[0x1F3F3]!!
        assertNull(flag.entry)
        assertEquals(3, flag.children[0xFE0F]!!.children[0x200D]!!.entry!!.codepointsLength())
        // An entry without a codepoints field is refused.
        val refused = assertThrows(IllegalArgumentException::class.java) { MediaHandler(Typeface.DEFAULT, metadata(entry(7))) }
        assertEquals("invalid metadata codepoint length", refused.message)
    }
}
