/*
 * Follows the accommodation tab's location button to LocationsActivity, then one town to
 * LocationFilterActivity, and then one advert to AdActivity. Each step opens the intent the
 * previous screen started, so the extras carried between screens are the ones used. Expected rows
 * and counts come from the stub's seed towns and adverts.
 */
package ke.co.msafari.msafari;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

/** The towns of a category, then the adverts in one town. */
public class LocationsTest extends AppTestBase {

    @Test
    public void townsOfACategoryLeadToTheirAdverts() {
        MainActivity main = open(MainActivity.class);
        main.bottom.setSelectedItemId(R.id.nav_accomodation);
        filled(main, R.id.accList);
        main.findViewById(R.id.locationButton).performClick();
        LocationsActivity locations = open(LocationsActivity.class, started(main, LocationsActivity.class));
        // The towns screen is reached with Constants.locationPurpose at "select", the value this
        // path depends on.
        assertEquals("select", Constants.locationPurpose);

        RecyclerView towns = filled(locations, R.id.locationsList);
        assertEquals(5, towns.getAdapter().getItemCount());
        assertEquals("Nairobi\nNairobi\n1 postings\nMombasa\nMombasa\n1 postings\nNaivasha\nNakuru\n0 postings\n", texts(towns));
        // Row 1 is Mombasa, whose advert count above is one.
        tap(towns, 1);
        Intent town = started(locations, LocationFilterActivity.class);
        // The category extra is the accommodation tab's number, carried from the main screen
        // through the towns screen.
        assertEquals("2", town.getStringExtra("category"));

        LocationFilterActivity adverts = open(LocationFilterActivity.class, town);
        // The title joins the category name and the chosen town.
        assertEquals("Accommodation in Mombasa", adverts.getSupportActionBar().getTitle());
        RecyclerView list = filled(adverts, R.id.locationFilterList);
        assertEquals("Beach cottage\n6000\n", texts(list));
        tap(list, 0);
        assertEquals("Beach cottage", started(adverts, AdActivity.class).getStringExtra("Title"));
    }
}
