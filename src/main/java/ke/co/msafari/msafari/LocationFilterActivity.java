/*
 * Lists the adverts of one category in one town. It reads the town and category code from the
 * intent extras, titles the screen with the category label and town, and starts adDownloader with
 * a URL carrying both, handing it the recycler view and progress bar.
 */
package ke.co.msafari.msafari;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

public class LocationFilterActivity extends AppCompatActivity {
    //let's bind widgets
    RecyclerView recyclerView;
    ProgressBar pbar;
    String url,sender,categoryName="";
    //
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_filter);

        Bundle bundle = getIntent().getExtras();
        String location = bundle.getString("town");
        String category = bundle.getString("category");
        //here we find the progress bard by id
        pbar = (ProgressBar)findViewById(R.id.pbar);
        // Hidden at first; it goes to adDownloader together with the list.
        pbar.setVisibility(ProgressBar.GONE);
        //
        switch (category){
            // An unknown code leaves categoryName empty, so the title starts with " in " followed
            // by the town.
            case "1":
                categoryName = "Travel";
                break;
            case "2":
                categoryName = "Accommodation";
                break;
            case "3":
                categoryName = "Restaurants";
                break;
            case "4":
                categoryName = "Ent joints";
                break;
        }
        //set title
        getSupportActionBar().setTitle(categoryName+" in "+location);
        //bind ads recycler van
        recyclerView = (RecyclerView)findViewById(R.id.locationFilterList);
        //
        //set url
        sender = "location";
        // Uri.encode escapes the town, so a name with spaces or '&' stays one query value; the
        // category code is appended as received.
        url = "http://admin.travelads.example/android-apis/getAdvertsLocations.php?town="+Uri.encode(location)+"&category="+category;
        //
        //download adverts
        adDownloader dw = new adDownloader(LocationFilterActivity.this,url,recyclerView,sender,pbar);
        dw.execute();
        //
    }
}
