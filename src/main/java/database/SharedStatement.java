/*
 * Only the first caller of acquire gets the cached statement, which is compiled on first use.
 * While that statement is out, every other acquire compiles a fresh one. For example, A gets the
 * cached statement and B gets a fresh one. B's release changes nothing, and A's release frees the
 * cache.
 */
package database;

import java.util.concurrent.atomic.AtomicBoolean;

import sqlite.Statement;

/** One compiled statement lent out at a time; a caller that finds it in use gets a new one. */
public abstract class SharedStatement {
    private final Database database;
    private final AtomicBoolean inUse = new AtomicBoolean();
    private Statement statement;

    protected SharedStatement(Database database) {
        this.database = database;
    }

    protected abstract String createQuery();

    public Statement acquire() {
        database.assertNotMainThread();
        if (!inUse.compareAndSet(false, true)) {
            return database.compileStatement(createQuery());
        }
        if (statement == null) {
            statement = database.compileStatement(createQuery());
        }
        return statement;
    }

    public void release(Statement released) {
        if (released == statement) {
            inUse.set(false);
        }
    }
}
