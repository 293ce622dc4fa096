/*
 * Tests UpdateActivity, which asks the web API stub for the app's version. Depending on the answer
 * it goes on to MainActivity, shows an update dialog, or shows an error with a retry. It also
 * tests that SplashActivity goes on to MainActivity. WebApiStub.versionCode sets the version the
 * stub reports. Failures are made by pointing http.proxyPort at port 1 or at a second local
 * server, and it is restored in finally.
 */
package ke.co.msafari.msafari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import webapi.WebApiStub;

/** Version check and splash. */
public class StartTest extends AppTestBase {

    @Test
    public void currentVersionGoesOnToMainActivity() {
        UpdateActivity update = open(UpdateActivity.class);
        started(update, MainActivity.class);
    }

    @Test
    public void newerVersionOffersTheUpdateAndLaterGoesOn() {
        // A reported version of 3 makes the stub answer with a newer version than the app's, so
        // the dialog is shown instead of moving on.
        WebApiStub.versionCode = 3;
        UpdateActivity update = open(UpdateActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirm opens the store's market URI for the app's package; cancel, tapped next, goes on
        // to MainActivity.
        dialog.findViewById(R.id.confirm).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=ke.co.msafari.msafari"), store.getData());
        dialog.findViewById(R.id.cancel).performClick();
        started(update, MainActivity.class);
    }

    @Test
    public void noAnswerShowsTheErrorAndRetryChecksAgain() {
        String port = System.getProperty("http.proxyPort");
        // Port 1 gets no answer, so the version check fails and shows the error and the retry
        // view.
        System.setProperty("http.proxyPort", "1");
        UpdateActivity update;
        try {
            update = open(UpdateActivity.class);
            waitFor(() -> update.syn.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(View.VISIBLE, update.oops.getVisibility());
        // The port is already restored, so the retry shows its retrying view and this time goes on
        // to MainActivity.
        update.syn.performClick();
        assertEquals(View.VISIBLE, update.retrying.getVisibility());
        started(update, MainActivity.class);
    }

    @Test
    public void anAnswerThatIsNoVersionShowsTheError() throws Exception {
        // A second server on the loopback address, on any free port, answers every path with HTML;
        // a response length of 0 in sendResponseHeaders means the body is sent chunked.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("<html>Down for maintenance</html>".getBytes());
            ex.close();
        });
        other.start();
        String port = System.getProperty("http.proxyPort");
        // Routing the proxy to that server makes the version request succeed with a 200 whose body
        // is no version.
        System.setProperty("http.proxyPort", "" + other.getAddress().getPort());
        try {
            UpdateActivity update = open(UpdateActivity.class);
            waitFor(() -> update.syn.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, update.oops.getVisibility());
        } finally {
            System.setProperty("http.proxyPort", port);
            other.stop(0);
        }
    }

    @Test
    public void splashGoesOnToMainActivity() {
        SplashActivity splash = open(SplashActivity.class);
        started(splash, MainActivity.class);
    }
}
