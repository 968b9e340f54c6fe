package app.cytatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** Base of the app's tests: the stand-in server, started once and reset before each test, and what a user sees. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        // Retrofit and OkHttp tell Android by this property: on a phone their replies come on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        graphAtTheStandInServer();
    }

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        server.reset();
        // Each Robolectric sandbox (another graphics mode, say) has a server of its own: point the setting at this one.
        System.setProperty(ApiClient.SERVER_PROPERTY, server.url());
        // Robolectric keeps the app's statics from test to test, where a phone starts each run in a new process.
        Learn_Video_Activity.authorID = "00";
        MyProfile.balanceValue = null;
        // An installed app is signed; Robolectric's package has no signature until given one.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
    }

    /**
     * Creates the content providers that the manifest declares, as a phone does when the app starts
     * (Robolectric leaves them out); FirebaseInitProvider makes the default FirebaseApp from the
     * resources. The FirebaseApp of an earlier test, kept in a static, is dropped first.
     */
    @Before
    public void installProviders() throws Exception {
        FirebaseApp.clearInstancesForTest();
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        }
    }

    /** Lets the app's server calls end within their own test: a late reply would be shown in the next test's setup. */
    @After
    public void finishServerCalls() {
        Dispatcher calls = ((OkHttpClient) ApiClient.getApiClient().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper, letting the clock move on, until the condition holds (server replies come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while: long enough for the server's replies to arrive and be shown. */
    public static void settle() {
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the login of the seeded user as LoginNewActivity does after a successful "login". */
    public static void loginAs(int userId) {
        JsonObject user = StubServer.get().store.user(userId);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit()
                .putBoolean("logged", true)
                .putString("user", user.get("username").getAsString())
                .putString("password", user.get("password").getAsString())
                .putInt("userid", userId)
                .putString("role", user.get("role").getAsString())
                .putBoolean("is_vendor", user.get("is_vendor").getAsBoolean())
                .commit();
        context.getSharedPreferences("Mypref1", Context.MODE_PRIVATE).edit()
                .putBoolean("login1", false)
                .putBoolean("logout1", true)
                .commit();
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Starts an activity as the app would, with the intent's extras, through onResume. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        Intent i = intent == null ? new Intent() : intent;
        i.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The activity that {@code from} started last, which must be of class {@code cls}, opened with its intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
        }
        return open(cls, next);
    }

    /** The texts a user sees on the screen, in view order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown under a view (a screen's or a dialog's decor view), in view order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static String screen(Activity activity) {
        return String.join(" | ", texts(activity));
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Points Facebook's Graph host at the stand-in server (as the one setting does for the app's own
     * hosts); any other https host is refused. Set once for the whole test JVM, so that no run reaches Facebook.
     */
    static void graphAtTheStandInServer() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!url.getHost().startsWith("graph.")) {
                        throw new IOException("no network here: " + url.getHost());
                    }
                    URL to = new URL(System.getProperty("cytatro.server") + url.getFile());
                    return new GraphConnection(to, (HttpURLConnection) to.openConnection());
                }
            });
        } catch (Error alreadySet) {
            // an earlier test set it
        }
    }

    /**
     * The JVM's connection to the stand-in server, as Android's behaves for the SDK: the SDK asks for
     * chunked streaming on every request, which Android applies only when there is a body to send.
     */
    static class GraphConnection extends HttpURLConnection {
        private final HttpURLConnection to;
        private boolean chunked;

        GraphConnection(URL url, HttpURLConnection to) {
            super(url);
            this.to = to;
        }

        @Override
        public void setChunkedStreamingMode(int chunkLength) {
            chunked = true;
        }

        @Override
        public void setDoOutput(boolean doOutput) {
            to.setDoOutput(doOutput);
            if (doOutput && chunked) {
                to.setChunkedStreamingMode(0);
            }
        }

        @Override
        public void setRequestMethod(String method) throws ProtocolException {
            to.setRequestMethod(method);
        }

        @Override
        public String getRequestMethod() {
            return to.getRequestMethod();
        }

        @Override
        public void setRequestProperty(String key, String value) {
            to.setRequestProperty(key, value);
        }

        @Override
        public String getRequestProperty(String key) {
            return to.getRequestProperty(key);
        }

        @Override
        public void setConnectTimeout(int timeout) {
            to.setConnectTimeout(timeout);
        }

        @Override
        public void setReadTimeout(int timeout) {
            to.setReadTimeout(timeout);
        }

        @Override
        public URL getURL() {
            return to.getURL();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return to.getOutputStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            return to.getResponseCode();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return to.getInputStream();
        }

        @Override
        public InputStream getErrorStream() {
            return to.getErrorStream();
        }

        @Override
        public String getHeaderField(String name) {
            return to.getHeaderField(name);
        }

        @Override
        public void connect() throws IOException {
            to.connect();
        }

        @Override
        public void disconnect() {
            to.disconnect();
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
