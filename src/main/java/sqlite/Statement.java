/*
 * Adds execute to the sql.Statement binders.
 */
package sqlite;

public interface Statement extends sql.Statement {
    void execute();
}
