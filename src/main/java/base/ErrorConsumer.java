/*
 * A sinks.Sink under another name; it declares no members of its own.
 */
package base;

public interface ErrorConsumer extends sinks.Sink {
}
