// Stand-in for the app's server, which can't be had: an in-memory replacement for tests and the start command.
package stubserver;

/** One endpoint. The returned object (a Map or a bean) becomes the envelope's "result"; a String is sent as an HTML page. */
public interface Route {
    Object handle(Request req) throws ApiError;
}
