package app.cytatro.staticmethod;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A picked file that has no file path (a document provider, newer Android), copied into the app's
 * cache so that it can be uploaded as a file.
 */
public class CacheCopy {

    /** Copies the content under its display name, the name alone so the copy stays in the cache; returns the copy's path. */
    public static String of(Context context, Uri contentUri, String displayName) {
        File copy = new File(context.getCacheDir(), new File(displayName).getName());
        try (InputStream in = context.getContentResolver().openInputStream(contentUri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copy.getPath();
    }
}
