/*
 * A single-method receiver of untyped values.
 */
package sinks;

public interface Sink {
    void accept(Object value);
}
