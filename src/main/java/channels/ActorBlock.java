package channels;

/** What an actor does with each message; the caller hands one in. */
public interface ActorBlock {
}
