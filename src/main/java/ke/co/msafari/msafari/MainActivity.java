/*
 * Shows one of four category fragments in the content_main container. Each choice on the bottom
 * navigation is passed to displaySelectedScreen, which builds a fresh fragment for that item and
 * replaces whatever the container held. The travel fragment is shown first.
 */
package ke.co.msafari.msafari;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Home screen: the adverts of the four categories, one fragment each, picked from the bottom
 * navigation.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    BottomNavigationView bottom = null;
    Fragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottom = (BottomNavigationView)findViewById(R.id.main_navigation);
        bottom.setOnNavigationItemSelectedListener(this);

        // Setting the listener does not fire a selection, so the first screen is put up directly.
        displaySelectedScreen(R.id.nav_travel);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        displaySelectedScreen(item.getItemId());
        // Returning true marks the tapped item as selected in the bar.
        return true;
    }

    private void displaySelectedScreen(int fid){
        // A new fragment instance is made on every selection, so tapping the same tab again
        // replaces it with a fresh one.
        switch (fid){
            case R.id.nav_travel:
                fragment = new TravelFragment();
                break;
            case R.id.nav_accomodation:
                fragment = new AccomodationFragment();
                break;
            case R.id.nav_restaurants:
                fragment = new RestaurantsFragment();
                break;
            case R.id.nav_entertainment:
                fragment = new EntertainmentFragment();
                break;
        }
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.content_main,fragment);
        fm.commit();
    }
}
