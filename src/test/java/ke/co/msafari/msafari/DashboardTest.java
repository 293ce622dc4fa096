/*
 * Tests DashboardActivity under Robolectric against the web API stub that AppTestBase starts
 * before each test. They switch its bottom navigation and drawer menu, and they read each screen's
 * text with texts. Account details come from the preferences file named by Constants.kpref. They
 * are written before the activity opens, and logIn writes only the phone. Each check waits with
 * waitFor, because fragments and downloads finish on later looper turns rather than inside the
 * call that triggers them.
 */
package ke.co.msafari.msafari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The dashboard, messages and settings. */
public class DashboardTest extends AppTestBase {

    @Test
    public void dashboardShowsTheAccountAndLeadsToEachScreen() {
        // The preferences are committed before open so the dashboard has them when it first builds
        // its account screen; the expected text below lists the user name twice.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.kpref, Context.MODE_PRIVATE).edit()
                .putString(Constants.kphone, MERCHANT).putString(Constants.User, "Amina Otieno")
                .putString(Constants.email, "amina@example.com").putString(Constants.myAdverts, "4")
                .putString(Constants.myMessages, "2").commit();
        DashboardActivity dash = open(DashboardActivity.class);
        waitFor(() -> dash.findViewById(R.id.uname) != null);
        assertEquals("Dashboard", dash.getSupportActionBar().getTitle());
        // startsWith rather than equals, so any text the account screen shows after the messages
        // count does not affect the test.
        assertTrue(texts(dash.findViewById(R.id.content_dashboard)).startsWith(
                "Amina Otieno\nAmina Otieno\namina@example.com\n0712345678\nAdverts\n4\nMessages\n2\n"));

        // items and views are paired by index: selecting items[i] counts as done once views[i] can
        // be found in the activity's window.
        int[] items = {R.id.nav_ads, R.id.nav_messages, R.id.nav_settings, R.id.nav_acc};
        int[] views = {R.id.myAdverts, R.id.messagesList, R.id.fragSettingsList, R.id.uname};
        for (int i = 0; i < items.length; i++) {
            dash.bottom.setSelectedItemId(items[i]);
            // Copied into a local because the lambda below cannot capture the changing loop index
            // i.
            int view = views[i];
            waitFor(() -> dash.findViewById(view) != null);
        }
        // Unlike the four items above, nav_add starts another activity instead of swapping the
        // dashboard's content, so it is checked with started.
        dash.bottom.setSelectedItemId(R.id.nav_add);
        started(dash, NewAdActivity.class);

        shadowOf(dash).clickMenuItem(R.id.nav_share);
        assertEquals("To be added Later", ShadowToast.getTextOfLatestToast());
        shadowOf(dash).clickMenuItem(R.id.nav_home);
        started(dash, MainActivity.class);
        // Logging out starts LoginActivity, finishes the dashboard and empties the whole
        // preferences file, which the last assertion reads back.
        shadowOf(dash).clickMenuItem(R.id.nav_out);
        started(dash, LoginActivity.class);
        assertTrue(dash.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(Constants.kpref, Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void backStepsThroughTheScreensShownAndThenLeaves() {
        DashboardActivity dash = open(DashboardActivity.class);
        dash.bottom.setSelectedItemId(R.id.nav_settings);
        waitFor(() -> dash.findViewById(R.id.fragSettingsList) != null);
        // The first back press returns from settings to the account screen and keeps the activity;
        // the second, with nothing left to step back to, finishes it.
        dash.onBackPressed();
        waitFor(() -> dash.findViewById(R.id.uname) != null);
        assertFalse(dash.isFinishing());
        dash.onBackPressed();
        assertTrue(dash.isFinishing());
    }

    @Test
    public void messagesNeedAMerchantAndListTheirOwn() {
        DashboardActivity dash = open(DashboardActivity.class);
        dash.bottom.setSelectedItemId(R.id.nav_messages);
        // No phone is saved in this test, so the messages screen shows the missing-merchant toast
        // instead of a list.
        waitFor(() -> "No Merchant ID attached to request".equals(ShadowToast.getTextOfLatestToast()));

        logIn(MERCHANT);
        // Selecting messages again after logIn reloads the screen; the expected text is the stub's
        // seed messages for MERCHANT, sender, text and date per row.
        dash.bottom.setSelectedItemId(R.id.nav_messages);
        assertEquals("Peter Mwangi\nIs the Mara trip on this Saturday?\n2026-07-28\n"
                + "Grace Njeri\nCan the shuttle pick us up in Westlands?\n2026-07-29\n", texts(filled(dash, R.id.messagesList)));
    }

    @Test
    public void settingsListTheirItemsAndATapNamesIt() {
        DashboardActivity dash = open(DashboardActivity.class);
        dash.bottom.setSelectedItemId(R.id.nav_settings);
        waitFor(() -> dash.findViewById(R.id.fragSettingsList) != null);
        ListView settings = dash.findViewById(R.id.fragSettingsList);
        assertEquals("My Account\nNotifications\nPrivacy\nPayments\nSubscriptions\n", texts(settings));
        // performItemClick(2) taps the third row, whose label the toast repeats.
        shadowOf(settings).performItemClick(2);
        assertEquals("Privacy", ShadowToast.getTextOfLatestToast());
    }
}
