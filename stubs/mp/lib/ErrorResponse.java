// Stand-in for the Fortumo payment library (mp.lib, not served by any registry): an error a payment ended
// with, a code and a message.
package mp.lib;

public class ErrorResponse {

    private final int code;
    private final String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
