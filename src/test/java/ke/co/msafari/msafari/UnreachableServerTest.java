package ke.co.msafari.msafari;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Every download that gets no answer says so, instead of showing an empty screen. */
public class UnreachableServerTest extends AppTestBase {
    /**
     * The proxy port from before each test, put back after it.
     */
    String port;

    @Before
    public void pointAtNothing() {
        port = System.getProperty("http.proxyPort");
        // Port 1 gets no answer, so every download the screens start fails.
        System.setProperty("http.proxyPort", "1");
    }

    @After
    public void pointBack() {
        System.setProperty("http.proxyPort", port);
    }

    @Test
    public void listsTownsAndTheTownSpinnerSaySo() {
        open(MainActivity.class);
        // Each waitFor reads the latest toast, so the three screens are opened and checked one
        // after another.
        waitFor(() -> "Unable to download data, check your internet".equals(ShadowToast.getTextOfLatestToast()));
        open(TownResultActivity.class);
        waitFor(() -> "Unable to download towns, check your internet".equals(ShadowToast.getTextOfLatestToast()));
        // A title and a category are the only extras given; they let the editor open and start its
        // towns download.
        open(EditAdActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditAdActivity.class)
                .putExtra("Title", "Coast shuttle").putExtra("Category", "1"));
        waitFor(() -> "Unable to download towns, check your internt".equals(ShadowToast.getTextOfLatestToast()));
    }
}
