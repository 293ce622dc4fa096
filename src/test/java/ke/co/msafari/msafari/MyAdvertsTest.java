/*
 * Tests the dashboard's list of the logged-in merchant's adverts, and EditAdActivity, which edits
 * one advert and saves it to the web API stub; saved results are read back through api. A picture
 * only counts as loaded when Glide has put a GlideBitmapDrawable in its view, so a placeholder or
 * error drawable does not pass. coastShuttle builds the extras a tap on that advert sends, so the
 * editor can be opened without the list.
 */
package ke.co.msafari.msafari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.Request;

import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The merchant's own adverts and editing one. */
public class MyAdvertsTest extends AppTestBase {

    /**
     * True only when every given view holds a Glide bitmap; with no views passed it returns true.
     */
    static boolean loaded(ImageView... images) {
        for (ImageView image : images) {
            if (!(image.getDrawable() instanceof GlideBitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    /** What a tap on the merchant's "Coast shuttle" hands to EditAdActivity. */
    static Intent coastShuttle() {
        String image = "http://admin.travelads.example/android-apis/images/placeholder.png";
        return new Intent(RuntimeEnvironment.getApplication(), EditAdActivity.class)
                .putExtra("Advert_Id", "2").putExtra("Title", "Coast shuttle").putExtra("Desc", "Daily van")
                .putExtra("Price", "2500").putExtra("Location", "Mombasa").putExtra("Category", "1").putExtra("Phone", MERCHANT)
                .putExtra("image_one", image).putExtra("image_two", image).putExtra("image_three", image).putExtra("image_four", image);
    }

    @Test
    public void myAdsListOnlyMyAdvertsAndATapEditsOne() throws Exception {
        logIn(MERCHANT);
        DashboardActivity dash = open(DashboardActivity.class);
        dash.bottom.setSelectedItemId(R.id.nav_ads);
        RecyclerView mine = filled(dash, R.id.myAdverts);
        // The seed data gives MERCHANT four adverts; only the first two rows are checked by text.
        assertEquals(4, mine.getAdapter().getItemCount());
        assertTrue(texts(mine).startsWith("Maasai Mara day trip\n12000\nCoast shuttle\n2500\n"));
        // Row 1 is Coast shuttle: advert 2, in Mombasa, category 1, the same values coastShuttle
        // sends.
        tap(mine, 1);
        Intent edit = started(dash, EditAdActivity.class);
        assertEquals("2", edit.getStringExtra("Advert_Id"));
        assertEquals("Coast shuttle", edit.getStringExtra("Title"));
        assertEquals("Mombasa", edit.getStringExtra("Location"));
        assertEquals("1", edit.getStringExtra("Category"));

        // the same list filled again: a tap opens the advert shown now, and only that one
        new adParser(dash, api("fetchMerchantAd.php?merchant=0722000111"), mine, "my_ads").execute();
        // Both conditions are needed: the count of five could change before the rows are rebound
        // to show the other merchant's adverts.
        waitFor(() -> mine.getAdapter().getItemCount() == 5 && texts(mine).startsWith("Lake boat ride\n"));
        tap(mine, 0);
        // The tap on row 0 opens advert 3 exactly once; assertNull shows no second EditAdActivity
        // start is queued.
        assertEquals("3", started(dash, EditAdActivity.class).getStringExtra("Advert_Id"));
        assertNull(shadowOf(dash).getNextStartedActivity());
    }

    @Test
    public void anEditedAdvertIsSavedWithItsNewTitleAndTown() throws Exception {
        logIn(MERCHANT);
        EditAdActivity edit = open(EditAdActivity.class, coastShuttle());
        assertEquals("Editing Coast shuttle", edit.getSupportActionBar().getTitle());
        // The editor shows category "1" by name, Travel.
        assertEquals("Travel", edit.fCategory.getText().toString());
        assertEquals("Mombasa", edit.fLocation.getText().toString());
        // The spinner's adapter appears once the towns download ends, and the four pictures load
        // separately through Glide, so both are waited for.
        waitFor(() -> edit.spinner.getAdapter() != null && loaded(edit.one, edit.two, edit.three, edit.four));
        assertEquals(5, edit.spinner.getAdapter().getCount());

        // Picking a picture ticks edit_two; unticking it leaves the view expected to hold a
        // Glide-loaded picture again.
        pickImage(edit, edit.two);
        assertTrue(edit.edit_two.isChecked());
        edit.edit_two.performClick();
        assertFalse(edit.edit_two.isChecked());
        waitFor(() -> loaded(edit.two));

        // An empty title stops the save and sets the error on the title's input layout.
        edit.title.setText("");
        edit.saveAd.performClick();
        assertEquals("Title cannot be empty", edit.ILTitle.getError());

        pickImage(edit, edit.four);
        edit.title.setText("Coast express");
        // Position 3 is Kisumu in the downloaded town list; edit.town changes on a later looper
        // turn, hence the wait.
        edit.spinner.setSelection(3);
        waitFor(() -> "Kisumu".equals(edit.town));
        edit.saveAd.performClick();
        waitFor(() -> "Advert updated".equals(ShadowToast.getTextOfLatestToast()));
        // The saved advert is now listed under Kisumu in category 1 with its new title, and the
        // old title is gone from that category.
        String kisumu = api("getAdvertsLocations.php?town=Kisumu&category=1");
        assertTrue(kisumu.contains("\"Advert_ID\":\"2\",\"Advert_Category\":\"1\",\"Advert_Title\":\"Coast express\""));
        assertFalse(api("getAdverts.php?category=1").contains("Coast shuttle"));
        // The newly picked fourth picture is stored as a new file under images/ whose name starts
        // with 2_, not the placeholder URL it replaced.
        assertTrue(kisumu.contains("\"Image_Four\":\"http://admin.travelads.example/android-apis/images/2_"));
    }

    @Test
    public void savingWhenThePicturesOrTheTownsDidNotLoad() throws Exception {
        logIn(MERCHANT);
        // Setting http.proxyPort to 1 makes the editor's downloads fail; it is restored in finally
        // so the later api calls and other tests reach the stub again.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        EditAdActivity edit = open(EditAdActivity.class, coastShuttle());
        ImageView[] pictures = {edit.one, edit.two, edit.three, edit.four};
        try {
            // Waits for both the towns toast and a failed Glide request on every picture, read
            // from each view's tag.
            waitFor(() -> "Unable to download towns, check your internt".equals(ShadowToast.getTextOfLatestToast())
                    && Stream.of(pictures).allMatch(picture -> ((Request) picture.getTag()).isFailed()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        edit.saveAd.performClick();
        // Saving is refused while the original pictures are not shown.
        assertEquals("Wait for the pictures to show, or pick new ones", ShadowToast.getTextOfLatestToast());

        // new pictures, and no town picked: the advert stays in its town
        for (ImageView picture : pictures) {
            // With four new pictures and no town picked, since the towns never loaded, the save
            // goes through and the advert keeps Mombasa.
            pickImage(edit, picture);
        }
        edit.saveAd.performClick();
        waitFor(() -> "Advert updated".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api("getAdvertsLocations.php?town=Mombasa&category=1").contains("\"Advert_ID\":\"2\""));
    }
}
