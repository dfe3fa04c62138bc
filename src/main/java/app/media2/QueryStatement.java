/*
 * A SharedStatement over saved_strings; acquire compiles the SQL that kind selects here.
 */
package app.media2;

import database.Database;
import database.SharedStatement;

/** Kind 0 saves one string; kind 1 deletes them all. */
public final class QueryStatement extends SharedStatement {
    private final int kind;

    public QueryStatement(Database database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Only kind 0 inserts, with its one placeholder; any other kind, such as 2, deletes every
        // row.
        return kind == 0 ? "INSERT INTO saved_strings (value) VALUES (?)" : "DELETE FROM saved_strings";
    }
}
