// Stand-in for the app's servers, written for this project: a handler's answer with a status or content type.
package stubserver;

/** A handler's result when plain 200 JSON/text is not what it needs. */
public final class Reply {
    final int code;
    final String contentType; // null: decided from the body (JSON or text/plain)
    final Object body;        // String as is, byte[] as is, anything else as JSON

    /** No answer: the connection is closed, so the app's call fails as with no network. */
    public static final Reply DROP = new Reply(0, null, null);

    private Reply(int code, String contentType, Object body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with an HTML page. */
    public static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page);
    }

    /** The given status; the body as a handler result (String as is, else JSON). */
    public static Reply status(int code, Object body) {
        return new Reply(code, null, body);
    }

    /** 200 with raw bytes of the given content type (a PDF, an image, ...). */
    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data);
    }
}
