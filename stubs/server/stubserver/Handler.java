/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * One part of the server: it answers the requests it knows and leaves the rest to the next part.
 */
package stubserver;

import java.io.IOException;

public interface Handler {
    /** Answers the request and returns true, or returns false when the path is not this part's. */
    boolean handle(Req r) throws IOException;
}
