/*
 * Tests MainActivity's four category tabs, the advert screen a row leads to, the map screen and
 * the post button on each tab, using the stub's seed adverts. The three arrays below are paired by
 * index: tab ITEMS[i] shows list LISTS[i] and holds button POST_BUTTONS[i]. A list's expected text
 * is each advert's title, then its price, one per line, in the order the stub serves them.
 */
package ke.co.msafari.msafari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The four category lists, an advert's details, the map, the post buttons. */
public class HomeScreenTest extends AppTestBase {
    static final int[] ITEMS = {R.id.nav_travel, R.id.nav_accomodation, R.id.nav_restaurants, R.id.nav_entertainment};
    static final int[] LISTS = {R.id.travelList, R.id.accList, R.id.restList, R.id.entList};
    static final int[] POST_BUTTONS = {R.id.btnTravel, R.id.btnAcc, R.id.btnRest, R.id.btnEnt};

    @Test
    public void eachCategoryListsItsOwnAdvertsAndATapOpensOne() {
        // shown[i] is the whole text of LISTS[i]; the travel tab, for example, lists three
        // adverts, so six lines.
        String[] shown = {
                "Maasai Mara day trip\n12000\nCoast shuttle\n2500\nLake boat ride\n1500\n",
                "Beach cottage\n6000\nCity guest house\n3500\n",
                "Nyama choma grill\n800\nFish by the lake\n700\n",
                "Live band night\n500\nMountain film club\n300\n"};
        MainActivity main = open(MainActivity.class);
        for (int i = 0; i < 4; i++) {
            main.bottom.setSelectedItemId(ITEMS[i]);
            assertEquals(shown[i], texts(filled(main, LISTS[i])));
        }
        // Row 1 of the entertainment list is its second advert, Mountain film club; the extras
        // below are the ones its tap hands on, including its ID and the merchant's phone.
        tap(main.findViewById(R.id.entList), 1);
        Intent ad = started(main, AdActivity.class);
        assertEquals("Mountain film club", ad.getStringExtra("Title"));
        assertEquals("300", ad.getStringExtra("Price"));
        assertEquals("0722000111", ad.getStringExtra("Phone"));
        assertEquals("9", ad.getStringExtra("ID"));
        // Only the end of the image URL is pinned, since the host part comes from the stub's
        // address.
        assertTrue(ad.getStringExtra("image_four").endsWith("/android-apis/images/placeholder.png"));
    }

    @Test
    public void advertShowsItsDetailsDialsTheMerchantAndOpensTheMap() {
        String image = "http://admin.travelads.example/android-apis/images/placeholder.png";
        // Builds the extras a list tap would send, so the advert screen is tested on its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
                .putExtra("Title", "Coast shuttle").putExtra("Desc", "Daily van").putExtra("Price", "2500")
                .putExtra("Phone", "0712345678").putExtra("Merchant", "Amina")
                .putExtra("image_one", image).putExtra("image_two", image).putExtra("image_three", image).putExtra("image_four", image);
        AdActivity ad = open(AdActivity.class, intent);
        assertEquals("Coast shuttle", ad.getSupportActionBar().getTitle());
        // The text is read from the description's parent, which holds the details block; the title
        // shows in the action bar instead.
        assertEquals("Daily van\nMerchant\nAmina\nPrice\n2500\nContact\n0712345678\nCall merchant\n",
                texts((View) ad.description.getParent()));
        // The pictures load in the background through Glide, so the test waits until the first and
        // fourth have a drawable.
        waitFor(() -> ad.pic1.getDrawable() != null && ad.pic4.getDrawable() != null);

        ad.findViewById(R.id.call).performClick();
        // The call button starts ACTION_DIAL, which opens the dialer with the number filled in
        // rather than placing the call.
        Intent dial = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:0712345678"), dial.getData());

        shadowOf(ad).clickMenuItem(R.id.report);
        assertEquals("Will be added", ShadowToast.getTextOfLatestToast());
        shadowOf(ad).clickMenuItem(R.id.nav_map);
        started(ad, Maps.class);
    }

    @Test
    public void mapScreenOpensWithGooglesMapFragment() {
        Maps maps = open(Maps.class);
        // The map is the framework MapFragment at R.id.map, which is why the framework fragment
        // manager is searched.
        assertTrue(maps.getFragmentManager().findFragmentById(R.id.map) instanceof MapFragment);
    }

    @Test
    public void postButtonsAskToRegisterUntilAPhoneIsSaved() {
        MainActivity main = open(MainActivity.class);
        for (int i = 0; i < 4; i++) {
            main.bottom.setSelectedItemId(ITEMS[i]);
            // waitFor with an always-true condition just runs one looper turn, so the new tab's
            // content is attached before its post button is looked up.
            waitFor(() -> true);
            main.findViewById(POST_BUTTONS[i]).performClick();
            started(main, RegistrationActivity.class);
        }
        // The same MainActivity, not reopened, now sends each post button to NewAdActivity once a
        // phone is saved.
        logIn(MERCHANT);
        for (int i = 0; i < 4; i++) {
            main.bottom.setSelectedItemId(ITEMS[i]);
            waitFor(() -> true);
            main.findViewById(POST_BUTTONS[i]).performClick();
            started(main, NewAdActivity.class);
        }
    }
}
