/*
 * Hosts the dashboard: a toolbar with an options menu and a bottom navigation bar whose selections
 * swap fragments into the content container. onCreate wires the bottom bar to this activity and
 * shows the home fragment. onNavigationItemSelected maps each item to a back-stack tag and passes
 * the item id and tag to displaySelectedScreen. That method builds the matching fragment or, for
 * the add item, starts NewAdActivity without touching the container. logOut clears the preference
 * file and moves to the login screen.
 */
package ke.co.msafari.msafari;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class DashboardActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener{
    BottomNavigationView bottom = null;
    /**
     * Holds the fragment last built by displaySelectedScreen; it is kept between calls rather than
     * reset.
     */
    Fragment fragment = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bottom = (BottomNavigationView)findViewById(R.id.navigation);
        bottom.setOnNavigationItemSelectedListener(this);

        // At start the container is still empty, so this first replace is not added to the back
        // stack.
        displaySelectedScreen(R.id.nav_home,"home");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // True for the items handled here; other items go to the superclass and its answer is
        // returned.
        boolean retVal = true;
        switch (id){
            case R.id.nav_out:
                logOut();
                break;
            case R.id.nav_share:
                Toast.makeText(getApplicationContext(),"To be added Later",Toast.LENGTH_SHORT).show();
                break;
            case R.id.nav_send:
                Toast.makeText(getApplicationContext(),"To be added Later",Toast.LENGTH_SHORT).show();
                break;
            // Home in the options menu starts MainActivity, while home in the bottom bar shows
            // HomeFragment in place.
            case R.id.nav_home:
                Intent i = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(i);
                break;
            default: retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        String tag = null;
        int id = item.getItemId();
        switch (id){
            case R.id.nav_acc:
                tag = "account";
                break;
            case R.id.nav_add:
                tag = "add_new";
                break;
            case R.id.nav_ads:
                tag = "my_ads";
                break;
            case R.id.nav_messages:
                tag = "messages";
                break;
            case R.id.nav_settings:
                tag = "settings";
                break;
            case R.id.nav_home:
                tag = "home";
                break;
            default:break;
        }


        displaySelectedScreen(id,tag);



        // Returning true marks every tapped item as selected, including add, which opens another
        // screen instead of a fragment.
        return true;
    }

    private void displaySelectedScreen(int fid, String tag){


        switch (fid){
            case R.id.nav_acc:
                // The account item shows HomeFragment, the same fragment class as the home item.
                fragment = new HomeFragment();
                break;
            case R.id.nav_add:
                Intent newA = new Intent(this,NewAdActivity.class);
                startActivity(newA);
                // Returns early so the fragment field and the container are left as they were.
                return;
            case R.id.nav_ads:
                fragment = new AdsFragment();
                break;
            case R.id.nav_messages:
                fragment = new MessagesFragment();
                break;
            case R.id.nav_settings:
                fragment = new SettingsFragment();
                break;
            case R.id.nav_home:
                fragment = new HomeFragment();
                break;
        }
        if(fragment != null){
            // replace removes any fragment already in content_dashboard, and the tag names this
            // entry on the back stack.
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content_dashboard,fragment);
            // the first screen is no step back: Back from it leaves the dashboard
            if (getSupportFragmentManager().findFragmentById(R.id.content_dashboard) != null)
                fm.addToBackStack(tag);
            fm.commit();
        }

    }

    public void logOut(){
        // clear empties the whole preference file, not only the phone key, so the next post
        // attempt from the accommodation screen leads to registration. commit writes the change
        // synchronously before the activity finishes.
        Constants.sharedpreferences = getSharedPreferences(Constants.kpref,MODE_PRIVATE);
        SharedPreferences.Editor editor = Constants.sharedpreferences.edit();
        editor.clear();
        editor.commit();
        finish();
        // Because this activity is finished, Back from the login screen does not return to it.
        Intent i = new Intent(getApplicationContext(),LoginActivity.class);
        startActivity(i);

    }

}
