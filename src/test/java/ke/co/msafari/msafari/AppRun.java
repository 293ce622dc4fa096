package ke.co.msafari.msafari;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import webapi.WebApiStub;

/**
 * The app's start, run under Robolectric against the stand-in web API: from the launcher on, it
 * prints what each screen it reaches shows. Not a test (no assertions, not in the test run):
 * README's start command runs it.
 */
public class AppRun extends AppTestBase {

    static void show(String screen, android.view.View root) {
        System.out.println("== " + screen + "\n" + texts(root));
    }

    @Test
    public void run() {
        WebApiStub.versionCode = Integer.getInteger("version", 1);
        UpdateActivity update = open(UpdateActivity.class);
        show("UpdateActivity (launcher)", update.getWindow().getDecorView());
        waitFor(() -> ShadowDialog.getLatestDialog() != null || shadowOf(update).peekNextStartedActivity() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            show("update dialog (the run taps " + dialog.<android.widget.Button>findViewById(R.id.cancel).getText() + ")",
                    dialog.getWindow().getDecorView());
            dialog.findViewById(R.id.cancel).performClick();
        }
        MainActivity main = open(MainActivity.class, started(update, MainActivity.class));
        int[] items = {R.id.nav_travel, R.id.nav_accomodation, R.id.nav_restaurants, R.id.nav_entertainment};
        int[] lists = {R.id.travelList, R.id.accList, R.id.restList, R.id.entList};
        for (int i = 0; i < 4; i++) {
            main.bottom.setSelectedItemId(items[i]);
            filled(main, lists[i]);
            show("MainActivity, " + main.bottom.getMenu().getItem(i).getTitle(), main.getWindow().getDecorView());
        }
        tap(main.findViewById(R.id.entList), 0);
        Activity ad = open(AdActivity.class, started(main, AdActivity.class));
        show("AdActivity", ad.getWindow().getDecorView());
    }
}
