package ke.co.msafari.msafari;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

/**
 * Lists the towns with their postings in one category; a tap opens that town's adverts.
 */
public class LocationsActivity extends AppCompatActivity {
    //category "1" to "4", read by town_adapter when a town is tapped
    static String category = null;
    RecyclerView recyclerView;
    ProgressBar pbar;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);

        category = getIntent().getExtras().getString("category");
        //let the towns know they are for selecting adverts
        Constants.locationPurpose = "select";

        recyclerView = (RecyclerView)findViewById(R.id.locationsList);
        pbar = (ProgressBar)findViewById(R.id.pbar);
        pbar.setVisibility(ProgressBar.GONE);

        //the category as sender hands the answer to town_parser
        url = "http://admin.travelads.example/android-apis/getTowns.php?category="+category;
        adDownloader dw = new adDownloader(LocationsActivity.this,url,recyclerView,category,pbar);
        dw.execute();
    }
}
