/*
 * Holds a dao object, its Database and a kind number, all fixed at construction.
 */
package app.media2;

import database.Database;

public final class EntityAdapter {
    public final Object dao;
    public final Database database;
    public final int kind;

    public EntityAdapter(Object dao, Database database, int kind) {
        this.dao = dao;
        this.database = database;
        this.kind = kind;
    }
}
