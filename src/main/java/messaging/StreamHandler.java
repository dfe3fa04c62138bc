/*
 * onListen gets arguments and a Sink for events; onCancel gets the arguments.
 */
package messaging;

import sinks.Sink;

public interface StreamHandler {
    void onListen(Object arguments, Sink events);

    void onCancel(Object arguments);
}
