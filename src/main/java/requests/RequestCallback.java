package requests;

/** Hears the outcome of a request; the caller hands one in. */
public interface RequestCallback {
}
