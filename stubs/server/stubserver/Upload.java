// Stand-in for the app's servers, written for this project: one uploaded file (a multipart file part).
package stubserver;

/** An uploaded file: its name and content type as the client sent them, and its bytes. */
public final class Upload {
    public final String fileName, contentType;
    public final byte[] bytes;

    public Upload(String fileName, String contentType, byte[] bytes) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
