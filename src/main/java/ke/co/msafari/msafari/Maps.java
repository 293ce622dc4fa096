package ke.co.msafari.msafari;

import android.app.Activity;
import android.os.Bundle;

/**
 * Map screen opened from an advert's menu; Google's MapFragment in its layout draws the map.
 */
public class Maps extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
    }
}
