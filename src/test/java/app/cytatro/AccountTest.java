/*
 * Drives the account screens under Robolectric against the test server held in server. Each test
 * opens an activity, types into its fields and taps its buttons. It then waits for a toast, a
 * started activity or a row in server.store, and checks the preference files Mypref and Mypref1.
 * record swaps in a fixed reply for one server task and keeps each request's method and body, so a
 * test can check what was sent. server.store is read only inside synchronized blocks on itself.
 * Static state that outlives an activity, such as the last-tap time of LoginNewActivity and the
 * PictureProvider fields, is set before each use.
 */
package app.cytatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;

import app.cytatro.LoginNew.ForgotPassNewActivity;
import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.LoginNew.RegisterNewActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.preference.PowerPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Reply;

/** Accounts: log in, register, forgot password, social sign-in, log out, settings and push messages. */
public class AccountTest extends AppTest {

    /**
     * Runs before every test. The Google test that taps twice sets the field again before its
     * second tap.
     */
    @Before
    public void clickGuard() {
        // LoginNewActivity ignores a tap within a second of the last one, kept in a static field: a new
        // process starts without a recent tap.
        ReflectionHelpers.setStaticField(LoginNewActivity.class, "lastClickedTime", -10_000L);
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the view's listener on the test thread. Any work it hands to a background
     * thread still needs waitFor or settle.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Returns null when no toast has been shown since the last ShadowToast.reset; the bare-picture
     * check depends on that.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitForStart(Activity from, Class<? extends Activity> cls) {
        waitFor(() -> {
            // peek leaves the intent in place, so a later follow or getNextStartedActivity still
            // gets it.
            Intent next = shadowOf(from).peekNextStartedActivity();
            // An intent with no component never matches, so an implicit intent cannot end the
            // wait.
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName());
        });
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Returns null for a field with no error, so assertions can compare the message as a plain
        // string.
        return error == null ? null : error.toString();
    }

    /** Answers the task with the given JSON text, keeping each request's method and body. */
    private List<String> record(String task, String reply) {
        // The handler can add entries on another thread while the test reads the list, which is
        // why a copy-on-write list is used.
        List<String> seen = new CopyOnWriteArrayList<>();
        server.task(task, req -> {
            // Each entry looks like "POST password=reader123", as the body assertions below
            // expect.
            seen.add(req.method() + " " + req.body());
            return reply;
        });
        return seen;
    }

    private JsonObject userByEmail(String email) {
        synchronized (server.store) {
            // Returns null when no user has that e-mail; the tests use that to prove no account
            // was made.
            return server.store.find("users", "email", email);
        }
    }

    // --- log in ---

    @Test
    public void loginKeepsTheLoginAndOpensLearn() {
        // The seeded user 2 logs in by user name, not by e-mail.
        LoginNewActivity login = open(LoginNewActivity.class, null);
        type(login, R.id.user_email, "reader");
        type(login, R.id.user_pass, "reader123");
        click(login, R.id.login_bn);
        waitForStart(login, Learn.class);

        assertEquals("Login Successful", toast());
        assertEquals(2, prefs("Mypref").getInt("userid", 0));
        assertEquals("reader", prefs("Mypref").getString("user", ""));
        assertEquals("subscriber", prefs("Mypref").getString("role", ""));
        // Both keys must be present in Mypref1 after a successful login.
        assertTrue(prefs("Mypref1").contains("login1") && prefs("Mypref1").contains("logout1"));
        // After a successful login the password field is cleared.
        assertEquals("", ((EditText) login.findViewById(R.id.user_pass)).getText().toString());
    }

    @Test
    public void wrongPasswordOrUnknownUserShowsTheServersMessage() {
        LoginNewActivity login = open(LoginNewActivity.class, null);
        type(login, R.id.user_email, "reader");
        type(login, R.id.user_pass, "wrong");
        click(login, R.id.login_bn);
        // The toast is the server's own message, not a fixed text.
        waitFor(() -> "The password you entered is incorrect.".equals(toast()));

        // A second failure on the same screen shows that the first one left the screen usable.
        type(login, R.id.user_email, "nobody");
        type(login, R.id.user_pass, "reader123");
        click(login, R.id.login_bn);
        waitFor(() -> "Invalid username or email.".equals(toast()));

        assertNull(shadowOf(login).getNextStartedActivity());
        // Neither failure stores a login.
        assertFalse(prefs("Mypref").contains("userid"));
    }

    @Test
    public void passwordsGoInTheRequestBodyNotTheAddress() {
        // A fixed refusal captures the request without logging in; its message, "Seen.", becomes
        // the toast the wait looks for.
        List<String> login = record("login", "{\"status\":\"false\",\"message\":\"Seen.\"}");
        LoginNewActivity screen = open(LoginNewActivity.class, null);
        type(screen, R.id.user_email, "reader");
        type(screen, R.id.user_pass, "reader123");
        click(screen, R.id.login_bn);
        waitFor(() -> "Seen.".equals(toast()));
        // The whole body is the password pair, so the user name does not travel in the body.
        assertEquals("POST password=reader123", login.get(0));

        List<String> signup = record("signup", "{\"status\":\"false\",\"message\":\"Seen.\"}");
        RegisterNewActivity register = open(RegisterNewActivity.class, null);
        type(register, R.id.txt_username, "neo");
        type(register, R.id.txt_email, "neo@matrix.io");
        type(register, R.id.txt_password, "redpill");
        type(register, R.id.txt_repeatpassword, "redpill");
        click(register, R.id.bn_register);
        // The register screen's toast is matched as "Seen", without the full stop the reply
        // carries.
        waitFor(() -> "Seen".equals(toast()));
        // On register, both password fields are sent in the body and nothing else is.
        assertEquals("POST password=redpill&repeat_password=redpill", signup.get(0));

        // Here status is the boolean true, while the login and signup refusals above send it as
        // the string "false".
        List<String> update = record("UpdateUserDetailApi", "{\"status\":true,\"message\":\"Saved.\"}");
        Setting setting = open(Setting.class, null);
        type(setting, R.id.password, "bluepill");
        type(setting, R.id.repeatpassword, "bluepill");
        click(setting, R.id.save);
        waitForStart(setting, MyProfile.class);
        // Only the typed password reaches the body, even though the settings screen has other
        // fields.
        assertEquals("POST password=bluepill", update.get(0));
    }

    @Test
    public void loginRegisterAndSocialSignInAnsweredWithAnErrorStatusShowAnError() {
        // All three tasks answer HTTP 500 with an empty body.
        server.task("login", req -> Reply.status(500, ""));
        server.task("signup", req -> Reply.status(500, ""));
        server.task("signupSocial", req -> Reply.status(500, ""));
        LoginNewActivity login = open(LoginNewActivity.class, null);
        type(login, R.id.user_email, "reader");
        type(login, R.id.user_pass, "reader123");
        click(login, R.id.login_bn);
        waitFor(() -> "Error: 500".equals(toast()));

        // Google sign-in ends in signupSocial, which fails here.
        googleSignIn(login, Activity.RESULT_OK, googleResult(googleAccount("gee@gmail.com", "google-id-token")));
        // Takes the sign-in screen's intent off the queue so that the check at 736 sees only later
        // starts.
        shadowOf(login).getNextStartedActivity(); // the sign-in screen
        waitFor(() -> "wrong registration..............".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs("Mypref").contains("userid"));

        // Clears the toast from the Google failure, whose text is the same, so the next wait
        // cannot end early.
        ShadowToast.reset();
        RegisterNewActivity register = open(RegisterNewActivity.class, null);
        type(register, R.id.txt_username, "neo");
        type(register, R.id.txt_email, "neo@matrix.io");
        type(register, R.id.txt_password, "redpill");
        type(register, R.id.txt_repeatpassword, "redpill");
        click(register, R.id.bn_register);
        waitFor(() -> "wrong registration..............".equals(toast()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void showPasswordBoxShowsAndHidesThePassword() {
        LoginNewActivity login = open(LoginNewActivity.class, null);
        CheckBox box = login.findViewById(R.id.show_hide_password);
        EditText password = login.findViewById(R.id.user_pass);
        // Each tap switches both the label and the password masking.
        box.performClick();
        assertEquals("Hide Password", box.getText().toString());
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        box.performClick();
        assertEquals("Show Password", box.getText().toString());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    // --- register ---

    @Test
    public void registerThenLogInWithTheNewAccount() {
        LoginNewActivity login = open(LoginNewActivity.class, null);
        click(login, R.id.register_txt);
        // The register link opens RegisterNewActivity.
        RegisterNewActivity register = follow(login, RegisterNewActivity.class);
        type(register, R.id.txt_username, "neo");
        type(register, R.id.txt_email, "neo@matrix.io");
        type(register, R.id.txt_password, "redpill");
        type(register, R.id.txt_repeatpassword, "redpill");
        click(register, R.id.bn_register);
        // A successful registration returns to the login screen rather than logging in.
        waitForStart(register, LoginNewActivity.class);
        assertEquals("Registration successful Please login", toast());

        LoginNewActivity again = follow(register, LoginNewActivity.class);
        type(again, R.id.user_email, "neo");
        type(again, R.id.user_pass, "redpill");
        click(again, R.id.login_bn);
        waitForStart(again, Learn.class);
        // The stored userid is the id the server gave the new account.
        assertEquals(userByEmail("neo@matrix.io").get("id").getAsInt(), prefs("Mypref").getInt("userid", 0));
    }

    @Test
    public void registerRefusesATakenNameAndAnEmailNoLongerValid() {
        RegisterNewActivity register = open(RegisterNewActivity.class, null);
        type(register, R.id.txt_username, "reader");
        type(register, R.id.txt_email, "new@matrix.io");
        type(register, R.id.txt_password, "pw");
        type(register, R.id.txt_repeatpassword, "pw");
        click(register, R.id.bn_register);
        // A taken user name is refused by the server, and its message becomes the toast.
        waitFor(() -> "Username already exists".equals(toast()));

        // A field marked wrong sends nothing: not the earlier valid e-mail in place of the invalid one now shown.
        List<String> sent = record("signup", "{}");
        type(register, R.id.txt_username, "newname");
        type(register, R.id.txt_email, "new@matrix");
        // Local checks stop the request: an e-mail with no dot in its domain is marked "Required".
        click(register, R.id.bn_register);
        assertEquals("Required", error(register, R.id.txt_email));
        type(register, R.id.txt_email, "new@matrix.io");
        type(register, R.id.txt_repeatpassword, "px");
        click(register, R.id.bn_register);
        assertEquals("Password not match", error(register, R.id.txt_repeatpassword));
        type(register, R.id.txt_username, "");
        type(register, R.id.txt_repeatpassword, "pw");
        click(register, R.id.bn_register);
        assertEquals("Enter user name", error(register, R.id.txt_username));
        // Lets any background work finish before checking that nothing was sent, so a late request
        // would still be caught.
        settle();

        assertTrue(sent.isEmpty());
        assertNull(shadowOf(register).getNextStartedActivity());
        // No account was made under the e-mail typed last.
        assertNull(userByEmail("new@matrix.io"));
    }

    // --- forgot password ---

    @Test
    public void forgotPasswordSendsTheResetForTheTypedNameOrEmail() {
        LoginNewActivity login = open(LoginNewActivity.class, null);
        click(login, R.id.forgot_password);
        ForgotPassNewActivity forgot = follow(login, ForgotPassNewActivity.class);

        type(forgot, R.id.forgot_user_email, "nobody@nowhere.io");
        click(forgot, R.id.bn_reset_password);
        // An unknown name or e-mail keeps the screen open for another try.
        waitFor(() -> "There is no account with that username or email.".equals(toast()));
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.forgot_user_email, "reader");
        click(forgot, R.id.bn_reset_password);
        waitFor(() -> "A link to reset your password has been sent to reader@cytatro.test.".equals(toast()));
        // A known name closes the screen and leaves one reset row for user 2.
        assertTrue(forgot.isFinishing());
        synchronized (server.store) {
            assertEquals(1, server.store.where("password_resets", "user_id", "2").size());
        }
    }

    // --- social sign-in ---

    private static Intent googleResult(GoogleSignInAccount account) {
        // The result Intent carries the signed-in account and a success status.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private static GoogleSignInAccount googleAccount(String email, String idToken) {
        // A null id token here makes the later authentication fail, as the failure test shows.
        return GoogleSignInAccount.zaa("g-" + email, idToken, email, "Gee User", "Gee", "User", null, 0L, "obfuscated", new HashSet<>());
    }

    /** Taps Google's button and answers the sign-in screen it starts with the given result. */
    private static void googleSignIn(LoginNewActivity login, int resultCode, Intent result) {
        click(login, R.id.sign_in_button);
        // The tap must start an activity for result; its intent is then answered as that screen
        // would answer it.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(started);
        shadowOf(login).receiveResult(started.intent, resultCode, result);
    }

    @Test
    public void googleSignInMakesTheAccountAndOpensLearn() {
        LoginNewActivity login = open(LoginNewActivity.class, null);
        googleSignIn(login, Activity.RESULT_OK, googleResult(googleAccount("gee@gmail.com", "google-id-token")));
        waitForStart(login, Learn.class);

        assertEquals("Signed in successfully", toast());
        JsonObject user = userByEmail("gee@gmail.com");
        assertNotNull(user);
        assertEquals(user.get("id").getAsInt(), prefs("Mypref").getInt("userid", 0));
        // The stored name is the e-mail's local part.
        assertEquals("gee", prefs("Mypref").getString("user", ""));

        // Signed in with Firebase: the login screen now goes straight on to Learn.
        LoginNewActivity next = open(LoginNewActivity.class, null);
        assertTrue(next.isFinishing());
        assertEquals(Learn.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());

        // Logging out signs out of Firebase too: the login screen then stays for the next login.
        Learn learn = open(Learn.class, null);
        // Lets Learn finish its startup calls before logout is chosen from its drawer.
        settle();
        learn.onNavigationItemSelected(((NavigationView) learn.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout));
        // After logout the login screen no longer jumps on to Learn.
        assertFalse(open(LoginNewActivity.class, null).isFinishing());
    }

    @Test
    public void googleSignInWithAKnownEmailSignsIntoThatAccount() {
        LoginNewActivity login = open(LoginNewActivity.class, null);
        googleSignIn(login, Activity.RESULT_OK, googleResult(googleAccount("reader@cytatro.test", "google-id-token")));
        waitForStart(login, Learn.class);
        // An e-mail already on file signs into user 2 rather than making an account.
        assertEquals(2, prefs("Mypref").getInt("userid", 0));
        assertEquals("reader", prefs("Mypref").getString("user", ""));
    }

    @Test
    public void googleSignInThatFailsOrIsCancelledSignsNobodyIn() {
        LoginNewActivity login = open(LoginNewActivity.class, null);
        // Without an id token the sign-in stops with "Authentication failed."
        googleSignIn(login, Activity.RESULT_OK, googleResult(googleAccount("gee@gmail.com", null)));
        settle();
        assertEquals("Authentication failed.", toast());

        // Without this, a second tap within a second of the first would be ignored.
        ReflectionHelpers.setStaticField(LoginNewActivity.class, "lastClickedTime", -10_000L);
        // A cancelled sign-in only shows "Cancel".
        googleSignIn(login, Activity.RESULT_CANCELED, new Intent());
        settle();
        assertEquals("Cancel", toast());
        assertFalse(prefs("Mypref").contains("userid"));
        assertNull(userByEmail("gee@gmail.com"));
    }

    @Test
    public void facebookSignInSendsSignupSocialAndOpensLearn() {
        LoginNewActivity login = open(LoginNewActivity.class, null);
        click(login, R.id.login_button);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The login button opens the Facebook activity for result.
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        // Facebook's screen answers with the access token of the person who logged in.
        String appId = FacebookSdk.getApplicationId();
        // The request and token mimic what the Facebook login screen returns; the token's
        // permissions match the requested ones.
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK,
                new HashSet<>(Arrays.asList("public_profile", "email")), DefaultAudience.FRIENDS, "rerequest", appId, "auth-1");
        AccessToken token = new AccessToken("fb-token-frank", appId, "10001", Arrays.asList("public_profile", "email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, new Date(), null);
        // The result travels under the key the Facebook login code reads.
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token));
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, result);

        waitForStart(login, Learn.class);
        assertEquals("Signed in successfully", toast());
        JsonObject user = userByEmail("frank@facebook.test");
        assertNotNull(user);
        // signupSocial made a user, and its id is the one stored.
        assertEquals(user.get("id").getAsInt(), prefs("Mypref").getInt("userid", 0));
    }

    // LoginReg.MainActivity.prefConfig, read by Learn and Navigation, is set when the app starts.
    @Test
    public void aStoredLoginTheServerRefusesShowsItsMessageOnLearn() {
        loginAs(2);
        // A stored password that the server no longer accepts makes the login behind createpost
        // fail.
        prefs("Mypref").edit().putString("password", "changed-elsewhere").commit();
        Learn learn = open(Learn.class, null);
        settle();
        click(learn, R.id.createpost);
        waitFor(() -> "The password you entered is incorrect.".equals(toast()));
    }

    @Test
    public void createPostInTheShopOpensOneScreen() {
        // A vendor opens CreatePost without asking the server.
        loginAs(1); // a vendor and author
        Navigation shop = open(Navigation.class, null);
        settle();
        click(shop, R.id.createpost);
        // Any second start made after a server answer would appear here, so the following check
        // would see it.
        finishServerCalls();
        assertEquals(CreatePost.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void createPostLoginAnsweredWithAnErrorStatusShowsAnError() {
        // Every login call answers HTTP 500 while the Learn and shop screens are checked.
        server.task("login", req -> Reply.status(500, ""));
        loginAs(1);
        Learn learn = open(Learn.class, null);
        settle();
        click(learn, R.id.createpost);
        // Learn shows the error with the HTTP status, 500, appended.
        waitFor(() -> "WRONG!!!!!!500".equals(toast()));

        ShadowToast.reset();
        loginAs(2); // no vendor: the shop asks the server
        Navigation shop = open(Navigation.class, null);
        settle();
        click(shop, R.id.createpost);
        waitFor(() -> "WRONG!!!!!!500".equals(toast()));
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    // --- log out ---

    private static void assertLoggedOut(NavigationView nav) {
        // Logout removes these keys from Mypref and login1 from Mypref1.
        assertFalse(prefs("Mypref").contains("userid"));
        assertFalse(prefs("Mypref").contains("password"));
        assertFalse(prefs("Mypref").contains("is_vendor"));
        assertFalse(prefs("Mypref1").contains("login1"));
        assertEquals("Logout Successfull", toast());
        Menu menu = nav.getMenu();
        // The drawer swaps logout for login and hides the vendor's sales item.
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
        assertFalse(menu.findItem(R.id.nav_mysales).isVisible());
    }

    @Test
    public void logoutFromLearnsDrawerClearsTheLogin() {
        loginAs(1); // a vendor
        Learn learn = open(Learn.class, null);
        settle();
        NavigationView nav = learn.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_logout).isVisible());
        // The menu item is passed to the listener directly, as a drawer tap would be.
        learn.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        assertLoggedOut(nav);
    }

    @Test
    public void logoutFromNavigationsDrawerClearsTheLogin() {
        loginAs(1); // a vendor
        Navigation shop = open(Navigation.class, null);
        settle();
        NavigationView nav = shop.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_logout).isVisible());
        shop.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        assertLoggedOut(nav);
        // Logging out of the shop also returns to the login screen.
        waitForStart(shop, LoginNewActivity.class);
    }

    @Test
    public void logoutFromBaseActivitysDrawerClearsTheLogin() {
        loginAs(1); // a vendor
        BaseActivity base = open(BaseActivity.class, null);
        NavigationView nav = base.findViewById(R.id.nav_view);
        base.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        assertFalse(prefs("Mypref").contains("userid"));
        assertFalse(prefs("Mypref").contains("is_vendor"));
        assertFalse(prefs("Mypref1").contains("login1"));
        // BaseActivity's logout also removes logout1, which the other two checks do not test.
        assertFalse(prefs("Mypref1").contains("logout1"));
        assertEquals("Logout Successfull", toast());
        waitForStart(base, LoginNewActivity.class);
    }

    // --- settings ---

    /** Serves one picture file as a gallery app would: its path in the DATA column, its type and bytes. */
    public static class PictureProvider extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider itself; the test sets the file and mode
         * before the picker answers.
         */
        static File file;
        /**
         * pictureInGallery sets this back to false, so only a test that needs it sets it to true.
         */
        static boolean bare; // no file path column and no type, as some providers answer

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row with one column: the file's path in DATA, or only its name under
            // DISPLAY_NAME when bare.
            MatrixCursor cursor = new MatrixCursor(new String[]{bare ? MediaStore.Images.Media.DISPLAY_NAME : MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{bare ? file.getName() : file.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // A bare provider gives no MIME type.
            return bare ? null : "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every uri gets the same file, read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Write calls do nothing, because the tests only read from it.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Uri pictureInGallery() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // An 8 by 8 PNG is written to the app's cache to act as the gallery picture.
        File file = new File(context.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureProvider.file = file;
        PictureProvider.bare = false;
        // Registers the provider under the authority gallery.test; the uri's path is never read.
        Robolectric.setupContentProvider(PictureProvider.class, "gallery.test");
        return Uri.parse("content://gallery.test/images/1");
    }

    /** Learn loads the signed-in user's profile into the preferences that Setting shows. */
    private static void loadProfileThroughLearn(String email) {
        open(Learn.class, null);
        // Learn fetches the profile in the background, so the wait ends only once the e-mail is
        // stored.
        waitFor(() -> email.equals(PowerPreference.getDefaultFile().getString("email", "")));
    }

    // Nothing in the given code starts Setting; MyProfile's settings button does (the profile part).
    @Test
    public void settingsSaveTheProfileAndTheCover() throws IOException {
        loginAs(2);
        loadProfileThroughLearn("reader@cytatro.test");
        Setting setting = open(Setting.class, null);
        assertEquals("reader@cytatro.test", ((EditText) setting.findViewById(R.id.email)).getText().toString());

        click(setting, R.id.browsebtn);
        ShadowActivity.IntentForResult picker = shadowOf(setting).getNextStartedActivityForResult();
        // Answering the picker with the gallery uri starts the cover upload.
        shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(pictureInGallery()));
        waitFor(() -> "Uploaded successfully".equals(toast()));

        type(setting, R.id.email, "ray@reader.io");
        type(setting, R.id.fname, "Ray");
        type(setting, R.id.lname, "Reed");
        type(setting, R.id.about, "I read a lot.");
        type(setting, R.id.fabebook, "https://facebook.example/ray");
        type(setting, R.id.url, "https://ray.example");
        // The password fields are left empty, so saving sends the profile without a new password.
        click(setting, R.id.save);
        waitForStart(setting, MyProfile.class);

        // The profile opened after saving loads the new values, and Setting opened from it shows them.
        MyProfile profile = follow(setting, MyProfile.class);
        // The profile opened after saving fetches the new e-mail before its settings button is
        // used.
        waitFor(() -> "ray@reader.io".equals(PowerPreference.getDefaultFile().getString("email", "")));
        click(profile, R.id.setting);
        Setting again = follow(profile, Setting.class);
        assertEquals("ray@reader.io", ((EditText) again.findViewById(R.id.email)).getText().toString());
        // On reopening, the first-name field shows the first and last names joined by a space.
        assertEquals("Ray Reed", ((EditText) again.findViewById(R.id.fname)).getText().toString());
        assertEquals("I read a lot.", ((EditText) again.findViewById(R.id.about)).getText().toString());
        assertEquals("https://facebook.example/ray", ((EditText) again.findViewById(R.id.fabebook)).getText().toString());
        assertEquals("https://ray.example", ((EditText) again.findViewById(R.id.url)).getText().toString());

        JsonObject user;
        JsonObject attachment;
        synchronized (server.store) {
            user = server.store.user(2);
            attachment = server.store.table("attachments").get(0);
        }
        // The user's cover_image is the URL of the uploaded attachment.
        assertEquals(attachment.get("url").getAsString(), user.get("cover_image").getAsString());
        // The password left empty was not changed.
        assertEquals("reader123", user.get("password").getAsString());
    }

    @Test
    public void settingsRefusedOrFailedStayOpenWithTheirMessage() throws IOException {
        loginAs(2);
        // A purely numeric stored user name is not shown in the field.
        PowerPreference.getDefaultFile().setString("username", "2024");
        Setting setting = open(Setting.class, null);
        assertEquals("", ((EditText) setting.findViewById(R.id.username)).getText().toString());

        // A picture from a provider that gives no file path and no type is not uploaded.
        click(setting, R.id.browsebtn);
        ShadowActivity.IntentForResult picker = shadowOf(setting).getNextStartedActivityForResult();
        // A start for result is also the next started activity, so the queue is empty again
        // afterwards.
        assertEquals(picker.intent, shadowOf(setting).getNextStartedActivity());
        Uri picture = pictureInGallery();
        // Set after pictureInGallery, which sets it back to false.
        PictureProvider.bare = true;
        shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
        settle();
        // The bare picture leaves no progress dialog showing and no toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(toast());

        type(setting, R.id.password, "newpass");
        type(setting, R.id.repeatpassword, "newpas");
        click(setting, R.id.save);
        // A repeat password that does not match stops the save before any request.
        assertEquals("Password not match", error(setting, R.id.repeatpassword));

        type(setting, R.id.repeatpassword, "newpass");
        type(setting, R.id.email, "author@cytatro.test");
        click(setting, R.id.save);
        // Another user's e-mail is refused by the server, and the new password is not saved.
        waitFor(() -> "Email already exists.".equals(toast()));
        assertNull(shadowOf(setting).getNextStartedActivity());
        synchronized (server.store) {
            assertEquals("reader123", server.store.user(2).get("password").getAsString());
        }

        type(setting, R.id.email, "reader@cytatro.test");
        click(setting, R.id.save);
        // With the user's own e-mail the save succeeds and the new password is stored.
        waitForStart(setting, MyProfile.class);
        synchronized (server.store) {
            assertEquals("newpass", server.store.user(2).get("password").getAsString());
        }
        // Takes the MyProfile start off the queue so that the final check sees only new starts.
        shadowOf(setting).getNextStartedActivity();

        // From here the update task answers with Reply.DROP.
        server.task("UpdateUserDetailApi", req -> Reply.DROP);
        ShadowToast.reset();
        click(setting, R.id.save);
        // Any toast counts, since the message for a dropped answer is not fixed.
        waitFor(() -> toast() != null);
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    // --- push messages ---

    @Test
    public void pushMessageShowsANotificationThatOpensMyOrders() {
        // The intent carries the messaging event action, a sender, and the notification title and
        // body as extras.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "cytatro")
                .putExtra("notification.title", "Order shipped")
                .putExtra("notification.body", "Your order 1001 is on its way");
        // startCommand hands the intent to the service, which is expected to post exactly one
        // notification.
        Robolectric.buildService(myfirebasemessagingservice.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Order shipped", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order 1001 is on its way", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens MyOrders.
        assertEquals(MyOrders.class.getName(), opens.getComponent().getClassName());
    }
}
