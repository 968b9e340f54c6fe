/*
 * Tests SplashScreen's start: with a network it asks the stub server for the app version, then
 * opens Learn or shows an update dialog; without one it offers Retry and Exit. serverVersion edits
 * the stored version before the splash is opened, and server.task scripts failing or empty
 * answers. dialogShown waits for the dialog, and press clicks a button and then runs the main
 * looper so the button's action takes effect.
 */
package app.cytatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.Reply;

/** The start: SplashScreen asks the server for the app's version, then opens Learn or asks to update. */
public class StartTest extends AppTest {

    private static AlertDialog dialogShown() {
        // The dialog appears only after the version answer arrives, so this polls until the latest
        // dialog is showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    // The dialog's buttons answer through a message to the main looper.
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void serverVersion(String version) {
        // The store is locked while edited, since the stub server may read it at the same time.
        synchronized (server.store) {
            // Sets the version on the first app_version row, the one the tests rely on the server
            // to report.
            server.store.table("app_version").get(0).addProperty("app_version", version);
        }
    }

    @Test
    public void splashOpensLearnWhenTheInstalledVersionIsCurrent() {
        SplashScreen splash = open(SplashScreen.class, null);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Learn.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerServerVersionAsksToUpdateAndUpdateNowOpensTheStore() {
        // 1.6.0 is newer than the installed version, so the splash asks to update.
        serverVersion("1.6.0");
        SplashScreen splash = open(SplashScreen.class, null);
        AlertDialog dialog = dialogShown();
        assertEquals("Update Cytatro", shadowOf(dialog).getTitle().toString());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Update now opens the store page for the app's package through a market URI.
        assertEquals("market://details?id=app.cytatro", store.getDataString());
        // The splash stays open behind the store page.
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void cancelOnTheUpdateDialogClosesTheApp() {
        serverVersion("2.0.0");
        SplashScreen splash = open(SplashScreen.class, null);
        AlertDialog dialog = dialogShown();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        // Cancel closes the app without starting any screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void olderOrEqualServerVersionsDoNotAskToUpdate() {
        // A version older than the installed one opens Learn without asking.
        serverVersion("1.4.9");
        SplashScreen splash = open(SplashScreen.class, null);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(Learn.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVersionCheckThatFailsOrKnowsNoVersionStillOpensLearn() {
        // Each of the three answers is tried in turn: a 500, a list with no version, and a dropped
        // reply; each must still lead to Learn.
        for (Object answer : new Object[] {Reply.status(500, ""), "{\"status\":true,\"data\":[]}", Reply.DROP}) {
            server.task("get_app_version", req -> answer);
            SplashScreen splash = open(SplashScreen.class, null);
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(Learn.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withoutNetworkTheSplashOffersRetryAndExit() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash asks to connect instead of calling the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = open(SplashScreen.class, null);
        // The dialog is read at once, as it is shown while the splash opens and not after a server
        // answer.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Connect to a network", shadowOf(dialog).getTitle().toString());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        // Retry finishes the splash and starts a new SplashScreen.
        assertEquals(SplashScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        SplashScreen again = open(SplashScreen.class, null);
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        press(second, DialogInterface.BUTTON_NEGATIVE);
        // Exit does not finish the splash at once; running the main looper 150 ms ahead lets the
        // delayed finish take place.
        assertTrue(!again.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(again.isFinishing());
    }
}
