/*
 * Shows accommodation adverts in a list and offers two buttons, one to post a new advert and one
 * to browse by location. onCreateView inflates the layout and wires both buttons to this
 * fragment's onClick. Only when an active network exists does it hand the advert URL, the list,
 * the sender tag and the progress bar to an adDownloader and run it. onClick sends the post button
 * to one of two screens, depending on whether a phone number is stored in the shared preferences.
 */
package ke.co.msafari.msafari;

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

public class AccomodationFragment extends Fragment implements View.OnClickListener{
    private RecyclerView recyclerView;
    ProgressBar pbar;
    ListView lv;
    ArrayAdapter<String> adapter;
    Button btn,locationsButton;
    /**
     * sender tags which screen asks for the download: this fragment passes top_ads, while the ads
     * fragment passes my_ads.
     */
    String url = null,sender = "top_ads";
    public AccomodationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_accomodation, container, false);
        recyclerView = (RecyclerView) viewRoot.findViewById(R.id.accList);
        pbar = (ProgressBar)viewRoot.findViewById(R.id.pbar);
        // Starts hidden; the same bar is handed to the downloader below.
        pbar.setVisibility(View.GONE);
        btn = (Button)viewRoot.findViewById(R.id.btnAcc);
        locationsButton = (Button)viewRoot.findViewById(R.id.locationButton);
        btn.setOnClickListener(this);
        locationsButton.setOnClickListener(this);
        url = "http://admin.travel-ads.example/android-apis/getAdverts.php?category=2";

        // getActiveNetworkInfo returns null when no network is connected, so a null result skips
        // the download and shows a toast instead.
        ConnectivityManager check = (ConnectivityManager) getActivity().getSystemService(getContext().CONNECTIVITY_SERVICE);
        if(check.getActiveNetworkInfo() != null) {
            adDownloader dw = new adDownloader(getActivity(), url, recyclerView, sender,pbar);
            dw.execute();
        }else{
            Toast.makeText(getContext(),"You are not conencted to internet",Toast.LENGTH_SHORT).show();
        }
        return viewRoot;
    }

    @Override
    public void onClick(View view) {
      switch (view.getId()){
          case R.id.btnAcc:
              // Assigns the shared static preference handle before reading it. A stored phone
              // number sends the user to NewAdActivity, otherwise to RegistrationActivity.
              Constants.sharedpreferences = getActivity().getSharedPreferences(Constants.kpref,getContext().MODE_PRIVATE);
              if(Constants.sharedpreferences.contains(Constants.kphone)){
                  Intent i = new Intent(getContext(),NewAdActivity.class);
                  startActivity(i);
              }else{
                  Intent i = new Intent(getContext(),RegistrationActivity.class);
                  startActivity(i);
              }
              break;
          case R.id.locationButton:
              Intent x = new Intent(getContext(),LocationsActivity.class);
              // Passes category 2 as a string, the same category the advert URL queries.
              x.putExtra("category","2");
              startActivity(x);
              break;

      }
    }
}
