/*
 * Posts an advert through NewAdActivity and checks that the web API stub then lists it by
 * category, by town and by merchant. It also tests TownResultActivity, whose search narrows the
 * towns and whose tapped row is returned to the caller as the town extra.
 */
package ke.co.msafari.msafari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Posting a new advert and picking its town. */
public class PostAdvertTest extends AppTestBase {

    @Test
    public void aNewAdvertIsPostedAndThenListed() throws Exception {
        logIn(MERCHANT);
        NewAdActivity add = open(NewAdActivity.class);
        add.description.setText("Sunset sail in an old dhow");
        add.price.setText("4000");
        add.contactPhone.setText(MERCHANT);
        add.category.check(R.id.radioEntertainment);
        add.postAd.performClick();
        // A missing title blocks the post, and the stub's category 4 list stays without the
        // advert.
        assertEquals("Title cannot be empty", add.ILTitle.getError());
        assertFalse(api("getAdverts.php?category=4").contains("dhow"));

        add.title.setText("Dhow cruise");
        // All four picture views get a picked image before posting.
        for (int image : new int[]{R.id.mainPic, R.id.picTwo, R.id.picThree, R.id.picFour}) {
            pickImage(add, add.findViewById(image));
        }
        add.pickTown.performClick();
        Intent towns = started(add, TownResultActivity.class);
        // The town is returned by feeding TownResultActivity's result straight to the activity,
        // without running that screen.
        shadowOf(add).receiveResult(towns, Activity.RESULT_OK, new Intent().putExtra("town", "Mombasa"));
        assertEquals("Mombasa", add.fLocation.getText().toString());
        add.postAd.performClick();
        waitFor(() -> "Advert posted".equals(ShadowToast.getTextOfLatestToast()));

        // Category 4 is the entertainment choice made with the radio button above.
        assertTrue(api("getAdverts.php?category=4").contains("\"Advert_Title\":\"Dhow cruise\""));
        assertTrue(api("getAdvertsLocations.php?town=Mombasa&category=4").contains("Dhow cruise"));
        assertTrue(api("fetchMerchantAd.php?merchant=" + MERCHANT).contains("Dhow cruise"));
    }

    @Test
    public void searchNarrowsTheTownsAndATapReturnsOne() {
        TownResultActivity pick = open(TownResultActivity.class);
        RecyclerView towns = filled(pick, R.id.towns);
        assertEquals(5, towns.getAdapter().getItemCount());
        // Passing false sets the query without submitting it, so the list filters as typed; both
        // the adapter count and the attached rows must reach two.
        pick.search.setQuery("na", false);
        waitFor(() -> towns.getAdapter().getItemCount() == 2 && towns.getChildCount() == 2);
        assertEquals("Nairobi\nNairobi\n4 postings\nNaivasha\nNakuru\n1 postings\n", texts(towns));
        // Row 1 is Naivasha; the tap finishes the screen with RESULT_OK and the town name in the
        // result intent.
        tap(towns, 1);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("Naivasha", shadowOf(pick).getResultIntent().getStringExtra("town"));
    }
}
