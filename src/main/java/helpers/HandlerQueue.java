package helpers;

/** A queue on which a messenger runs a channel's handler. */
public interface HandlerQueue {
}
