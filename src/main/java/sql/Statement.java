/*
 * Binders for a statement's parameters, one method per value type.
 */
package sql;

/** A compiled SQL statement whose parameters are bound by position, from 1. */
public interface Statement {
    void bindNull(int index);

    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    /**
     * Unlike the other binders, this one takes the value before the index.
     */
    void bindLong(long value, int index);

    void bindString(int index, String value);
}
