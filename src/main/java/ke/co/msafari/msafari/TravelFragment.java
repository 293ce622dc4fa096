/*
 * Loads and shows the category-1 adverts list and sends the user to posting, registration or
 * locations screens. onCreateView inflates the layout, hides the progress bar and wires both
 * buttons to onClick. If a network is active, it starts an adDownloader tagged "top_ads", which
 * shows the bar, downloads the list, hides the bar and fills the RecyclerView. Without a network
 * only a toast appears and the list stays empty.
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

public class TravelFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    Button btn;
    ListView lv;
    ProgressBar pbar;
    Button locationsButton;
    ArrayAdapter<String>adapter;
    String url=null;
    /**
     * The "top_ads" tag makes adDownloader.onPostExecute hand the downloaded text to adParser in
     * "top_ads" mode.
     */
    String sender="top_ads";




    public TravelFragment() {
        // Required empty public constructor
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_travel, container, false);
        
        recyclerView = (RecyclerView)viewRoot.findViewById(R.id.travelList);
        pbar = (ProgressBar)viewRoot.findViewById(R.id.pbar);
        // Stays hidden until adDownloader.onPreExecute makes it visible for the download.
        pbar.setVisibility(View.GONE);
        btn=(Button) viewRoot.findViewById(R.id.btnTravel);

        locationsButton=(Button) viewRoot.findViewById(R.id.locationButton);
        pbar = (ProgressBar)viewRoot.findViewById(R.id.pbar);
        pbar.setVisibility(View.GONE);

        btn.setOnClickListener(this);
        locationsButton.setOnClickListener(this);

        // The query asks for category 1, the same category that the locations button passes on as
        // the string "1".
        url="http://admin.adverts-portal.example/android-apis/getAdverts.php?category=1";


        ConnectivityManager check = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means no network, so no task is started.
        if (check.getActiveNetworkInfo()!=null){
            // The task takes the activity, the list, the tag and the bar; it runs the download off
            // the main thread and parses the result into recyclerView.
            adDownloader dw = new adDownloader(getActivity(),url,recyclerView,sender,pbar);
            dw.execute();
        }else {
            Toast.makeText(getContext(),"You are not conencted to internet",Toast.LENGTH_SHORT).show();
        }


        return viewRoot;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.btnTravel:
                // The shared static Constants.sharedpreferences is reassigned to this private
                // preferences file on every click.
                Constants.sharedpreferences = getActivity().getSharedPreferences("MSAFARI_PREF ", Context.MODE_PRIVATE);

                // Only the presence of phoneKey counts as registered; its value is not checked.
                if (Constants.sharedpreferences.contains("phoneKey")) {
                    Intent i = new Intent(getContext(),NewAdActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getContext(), RegistrationActivity.class);
                    startActivity(i);

                }
                break;

            case R.id.locationButton:
                Intent x = new Intent(getContext(),LocationsActivity.class);
                // The category goes as a String extra, so the receiving screen must read it as a
                // string.
                x.putExtra("category","1");
                startActivity(x);

                break;
        }
    }
}
