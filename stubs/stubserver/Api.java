// Stand-in for the app's server, which can't be had: an in-memory replacement for tests and the start command.
package stubserver;

/** A group of endpoints with its own in-memory data. */
public interface Api {
    /** Adds this group's routes to the server. */
    void register(StubServer server);

    /** Forgets all stored data (called by StubServer.reset()). */
    void reset();
}
