/*
 * Streams a file as an OkHttp request body and reports how much has been written. Callbacks fire
 * in this order: uploadStart, then onProgressUpdate after each chunk, then onFinish, or onError if
 * a read or write fails.
 */
package app.cytatro.staticmethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Request body of a file that reports the upload's progress, in percent, to its UploadCallbacks.
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();

        void uploadStart();
    }

    private static final int BUFFER_SIZE = 2048;

    private final File mFile;
    private final String mContentType;
    private final UploadCallbacks mListener;

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        // This is the file's size, the same number of bytes writeTo sends.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        long uploaded = 0;
        mListener.uploadStart();
        try (InputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // The percentage is computed from the bytes written so far. For a 5000-byte file
                // the chunks end at 2048, 4096 and 5000 bytes, giving 40, 81 and 100. The max with
                // 1 keeps the divisor above zero.
                mListener.onProgressUpdate((int) (100 * uploaded / Math.max(fileLength, 1)));
            }
        } catch (IOException e) {
            // The error is reported and the exception rethrown, so OkHttp fails the call and
            // onFinish is not reached.
            mListener.onError();
            throw e;
        }
        mListener.onFinish();
    }
}
