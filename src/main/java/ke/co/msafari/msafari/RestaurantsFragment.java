/*
 * Shows the listings for category 3 in a RecyclerView. Each time the view is created it builds an
 * adDownloader task from the activity, advert URL, list, tag and spinner and runs it, but only
 * when an active network exists. The add button sends users who already have phoneKey in the
 * shared preferences to NewAdActivity and everyone else to RegistrationActivity. The location
 * button opens LocationsActivity for the same category.
 */
package ke.co.msafari.msafari;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

public class RestaurantsFragment extends Fragment implements View.OnClickListener{
    ListView lv;
    ArrayAdapter<String> adapter;
    //Call postings
    String url = null;
    /**
     * Tag passed to adDownloader together with the list and spinner.
     */
    String sender = "top_ads";
    private RecyclerView recyclerView;
    ProgressBar pbar;
    Button btn, locationsButton;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot=inflater.inflate(R.layout.fragment_restaurants, container, false);

        recyclerView = (RecyclerView)viewRoot.findViewById(R.id.restList);
        pbar = (ProgressBar)viewRoot.findViewById(R.id.pbar);
        // Starts hidden; the downloader receives it to show progress.
        pbar.setVisibility(View.GONE);

        // Offers Button
        btn=(Button)viewRoot.findViewById(R.id.btnRest);
        locationsButton = (Button)viewRoot.findViewById(R.id.locationButton);
        btn.setOnClickListener(this);
        locationsButton.setOnClickListener(this);

        // category=3 here pairs with the "3" extra sent to LocationsActivity below, so both
        // screens work on the same group.
        url = "http://admin.listings-host.example/android-apis/getAdverts.php?category=3";

        ConnectivityManager check = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The download starts once per view creation, and only when an active network is reported;
        // otherwise the user gets a toast.
        if(check.getActiveNetworkInfo() != null){
            adDownloader dw = new adDownloader(getActivity(),url, recyclerView,sender,pbar);
            dw.execute();
        }
        else  {
            Toast.makeText(getContext(), "You are not conencted to internet", Toast.LENGTH_SHORT).show();
        }

        return viewRoot;
    }
    public void openRegistration(View v){

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.btnRest:
                //get stored user preferences
                Constants.sharedpreferences = getActivity().getSharedPreferences("MSAFARI_PREF ", Context.MODE_PRIVATE);


                // A stored phoneKey decides the route: present opens the new-ad screen, absent
                // opens registration.
                if (Constants.sharedpreferences.contains("phoneKey")) {
                    //get activity to add ad
                    Intent i = new Intent(getContext(), NewAdActivity.class);
                    startActivity(i);
                }else{
                    //get registration activity to register user
                    Intent i = new Intent(getContext(), RegistrationActivity.class);
                    startActivity(i);

                }
                break;

            case R.id.locationButton:
                Intent x = new Intent(getContext(), LocationsActivity.class);
                // Passed as a string, not a number, so the receiving screen must read it with
                // getStringExtra.
                x.putExtra("category","3");
                startActivity(x);
                break;

            default:
                break;
        }

    }
}
