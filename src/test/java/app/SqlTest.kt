/*
 * Runs storage code against an in-memory SQLite database. bindArguments maps Kotlin values onto a
 * compiled statement's one-based slots. MediaHandler(database) saves strings into saved_strings
 * and clears that table, but refuses to run on the main thread. The store calls are therefore
 * wrapped in offMain, which runs a block on a new single-thread executor and waits for it. Its
 * third field is a SharedStatement pool: it hands out a new statement while one is held and gives
 * back the released one.
 */
package app

import android.database.sqlite.SQLiteDatabase
import app.media.TaggedWorker
import app.media2.MediaHandler
import database.Database
import database.SharedStatement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class SqlTest {
    private val sqlite = SQLiteDatabase.create(null)
    private val database = Database(sqlite)

    /**
     * get() blocks until the block finishes and rethrows any failure wrapped in
     * ExecutionException.
     */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    /**
     * Reads column 0 of every row, turning SQL NULL into null.
     */
    private fun column(sql: String) = sqlite.rawQuery(sql, null).use { c ->
        (0 until c.count).map { c.moveToPosition(it); if (c.isNull(0)) null else c.getString(0) }
    }

    @Test
    fun bindArgumentsStoresEachValueAsSqliteKeepsIt() {
        sqlite.execSQL("CREATE TABLE t (a, b, c, d, e, f, g, h, i, j)")
        val statement = database.compileStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")
        // The Float, Int, Short and Byte values are expected to read back as plain numbers, and
        // the boolean as 1.
        val args = arrayOf<Any?>(null, byteArrayOf(1, 2), 1.5f, 2.5, 3L, 4, 5.toShort(), 6.toByte(), "s", true)
        TaggedWorker.bindArguments(statement, args)
        statement.execute()
        // quote and hex make the NULL and the blob readable as text.
        val row = sqlite.rawQuery("SELECT quote(a), hex(b), c, d, e, f, g, h, i, j FROM t", null).use { c ->
            c.moveToFirst()
            (0 until 10).map { c.getString(it) }
        }
        assertEquals(listOf("NULL", "0102", "1.5", "2.5", "3", "4", "5", "6", "s", "1"), row)
        val error = assertThrows(IllegalArgumentException::class.java) { TaggedWorker.bindArguments(statement, arrayOf(listOf(7))) }
        // The message names index 1 for the first slot, which shows the binding is one-based.
        assertTrue(error.message!!.startsWith("Cannot bind [7] at index 1"))
    }

    @Test
    fun saveStringThenClearTableOffTheMainThread() {
        val handler = MediaHandler(database)
        offMain {
            handler.saveString("a")
            handler.saveString(null)
            handler.saveString("b")
        }
        // Insertion order is kept, and a null string is stored as SQL NULL.
        assertEquals(listOf("a", null, "b"), column("SELECT value FROM saved_strings ORDER BY rowid"))
        val shared = handler.third as SharedStatement
        offMain {
            val statement = shared.acquire()
            assertNotSame(statement, shared.acquire())
            shared.release(statement)
            assertSame(statement, shared.acquire())
        }
        offMain { handler.clearTable() }
        assertEquals(listOf("0"), column("SELECT count(*) FROM saved_strings"))
    }

    @Test
    fun storeRefusesTheMainThread() {
        val handler = MediaHandler(database)
        assertThrows(IllegalStateException::class.java) { handler.saveString("a") }
        assertThrows(IllegalStateException::class.java) { handler.clearTable() }
    }
}
