/*
 * Wraps an SQLiteDatabase, creates the saved_strings table on construction, and hands out compiled
 * statements behind sqlite.Statement. SharedStatement relies on compileStatement and
 * assertNotMainThread. Transactions go straight to SQLiteDatabase, where endTransaction commits
 * only after setTransactionSuccessful and otherwise rolls back.
 */
package database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Looper;

/** An SQLite database holding the table of saved strings. */
public final class Database {
    /**
     * IF NOT EXISTS lets the constructor run on a database that already has the table.
     */
    public static final String SCHEMA = "CREATE TABLE IF NOT EXISTS saved_strings (value TEXT)";
    private final SQLiteDatabase db;

    public Database(SQLiteDatabase db) {
        this.db = db;
        db.execSQL(SCHEMA);
    }

    public void assertNotMainThread() {
        // Compares the main looper with the calling thread, so it throws only when called on the
        // main thread.
        if (Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially"
                    + " lock the UI for a long period of time.");
        }
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public sqlite.Statement compileStatement(String sql) {
        return new CompiledStatement(db.compileStatement(sql));
    }

    /**
     * Adapts SQLiteStatement to sqlite.Statement; as in SQLite, bind indices start at 1.
     */
    private static final class CompiledStatement implements sqlite.Statement {
        private final SQLiteStatement statement;

        CompiledStatement(SQLiteStatement statement) {
            this.statement = statement;
        }

        @Override
        public void bindNull(int index) {
            statement.bindNull(index);
        }

        @Override
        public void bindBlob(int index, byte[] value) {
            statement.bindBlob(index, value);
        }

        @Override
        public void bindDouble(int index, double value) {
            statement.bindDouble(index, value);
        }

        @Override
        public void bindLong(long value, int index) {
            // The interface puts value first while SQLiteStatement wants index first, so they are
            // swapped here.
            statement.bindLong(index, value);
        }

        @Override
        public void bindString(int index, String value) {
            statement.bindString(index, value);
        }

        @Override
        public void execute() {
            statement.execute();
        }
    }
}
