// Stand-in for the app's server, which can't be had: an in-memory replacement for tests and the start command.
package stubserver;

/** A refused request: answered as {"code":"1","msg":msg,"result":{}}. */
public class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    public ApiError(String msg) {
        super(msg);
    }
}
