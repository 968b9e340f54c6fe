package app.cytatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs the app as a phone would, against the stand-in server. Robolectric creates the manifest's
 * Application, then this opens the launcher activity and follows each activity that is started, idling the main
 * looper so that the server's replies arrive. For each screen it prints the visible texts in view order and writes
 * a PNG under target/screens. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    private int shown;

    @Test
    public void start() throws IOException {
        System.out.println("Stand-in server: " + server.url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = open(activityClass(launch), launch);
        for (int screens = 0; current != null && screens < 10; screens++) {
            settle();
            show(current);
            Activity from = current;
            try {
                waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            } catch (AssertionError nothingStarted) {
                break;
            }
            current = open(activityClass(shadowOf(from).peekNextStartedActivity()), shadowOf(from).getNextStartedActivity());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void show(Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen " + (++shown) + ": " + name);
        System.out.println("   " + String.join(" | ", texts(activity)));
        View root = activity.getWindow().getDecorView();
        save(root, shown + "-" + name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   Dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
            save(dialog.getWindow().getDecorView(), shown + "-" + name + "-dialog");
        }
    }

    private static void save(View root, String name) throws IOException {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   Picture: " + file.getPath());
    }
}
