package ke.co.msafari.msafari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J13 the merchant's own adverts and J14 editing one. */
public class MyAdvertsTest extends AppTestBase {

    static boolean loaded(ImageView... images) {
        for (ImageView image : images) {
            if (!(image.getDrawable() instanceof GlideBitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void myAdsListOnlyMyAdvertsAndATapEditsOne() {
        logIn(MERCHANT);
        DashboardActivity dash = open(DashboardActivity.class);
        dash.bottom.setSelectedItemId(R.id.nav_ads);
        RecyclerView mine = filled(dash, R.id.myAdverts);
        assertEquals(4, mine.getAdapter().getItemCount());
        assertTrue(texts(mine).startsWith("Maasai Mara day trip\n12000\nCoast shuttle\n2500\n"));
        tap(mine, 1);
        Intent edit = started(dash, EditAdActivity.class);
        assertEquals("2", edit.getStringExtra("Advert_Id"));
        assertEquals("Coast shuttle", edit.getStringExtra("Title"));
        assertEquals("Mombasa", edit.getStringExtra("Location"));
        assertEquals("1", edit.getStringExtra("Category"));
    }

    @Test
    public void anEditedAdvertIsSavedWithItsNewTitleAndTown() throws Exception {
        logIn(MERCHANT);
        String image = "http://admin.travelads.example/android-apis/images/placeholder.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAdActivity.class)
                .putExtra("Advert_Id", "2").putExtra("Title", "Coast shuttle").putExtra("Desc", "Daily van")
                .putExtra("Price", "2500").putExtra("Location", "Mombasa").putExtra("Category", "1").putExtra("Phone", MERCHANT)
                .putExtra("image_one", image).putExtra("image_two", image).putExtra("image_three", image).putExtra("image_four", image);
        EditAdActivity edit = open(EditAdActivity.class, intent);
        assertEquals("Editing Coast shuttle", edit.getSupportActionBar().getTitle());
        assertEquals("Travel", edit.fCategory.getText().toString());
        assertEquals("Mombasa", edit.fLocation.getText().toString());
        waitFor(() -> edit.spinner.getAdapter() != null && loaded(edit.one, edit.two, edit.three, edit.four));
        assertEquals(5, edit.spinner.getAdapter().getCount());

        pickImage(edit, edit.two);
        assertTrue(edit.edit_two.isChecked());
        edit.edit_two.performClick();
        assertFalse(edit.edit_two.isChecked());
        waitFor(() -> loaded(edit.two));

        edit.title.setText("");
        edit.saveAd.performClick();
        assertEquals("Title cannot be empty", edit.ILTitle.getError());

        pickImage(edit, edit.four);
        edit.title.setText("Coast express");
        edit.spinner.setSelection(3);
        waitFor(() -> "Kisumu".equals(edit.town));
        edit.saveAd.performClick();
        waitFor(() -> "Advert updated".equals(ShadowToast.getTextOfLatestToast()));
        String kisumu = api("getAdvertsLocations.php?town=Kisumu&category=1");
        assertTrue(kisumu.contains("\"Advert_ID\":\"2\",\"Advert_Category\":\"1\",\"Advert_Title\":\"Coast express\""));
        assertFalse(api("getAdverts.php?category=1").contains("Coast shuttle"));
        assertTrue(kisumu.contains("\"Image_Four\":\"http://admin.travelads.example/android-apis/images/2_"));
    }
}
