// Stand-in for the Fortumo payment library (mp.lib, not served by any registry): a failed service call,
// with a code and whether a later retry may succeed.
package mp.lib;

import java.io.IOException;

public class ResponseException extends IOException {

    private final boolean retry;
    private final int code;

    public ResponseException(boolean retry, int code, String message) {
        super(message);
        this.retry = retry;
        this.code = code;
    }

    public boolean canRetry() {
        return retry;
    }

    public int getCode() {
        return code;
    }
}
