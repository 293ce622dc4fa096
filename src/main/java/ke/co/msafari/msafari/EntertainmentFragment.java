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

public class EntertainmentFragment extends Fragment implements View.OnClickListener{
    //declare widgets
    private RecyclerView recyclerView;
    ListView lv;
    ProgressBar pbar;
    ArrayAdapter<String> adapter;


    Button btn,locationsButton;
    //declare url GET constants
    String url,sender;
    //
    //initialize constants
    public EntertainmentFragment() {
        //we need to have null values initially
        url = null;
        sender = "top_ads";
        //
    }
    //

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_entertainment, container, false);
        //bind recyclerview
        recyclerView = (RecyclerView)viewRoot.findViewById(R.id.entList);
        //

        //set progress bar
        pbar = (ProgressBar)viewRoot.findViewById(R.id.pbar);
        pbar.setVisibility(ProgressBar.GONE);
        btn = (Button)viewRoot.findViewById(R.id.btnEnt);
        locationsButton = (Button)viewRoot.findViewById(R.id.locationButton);
        //

        //set click listener
        btn.setOnClickListener(this);
        locationsButton.setOnClickListener(this);
        //

        //download entertainment adverts
        url = "http://admin.travelads.example/android-apis/getAdverts.php?category=4";
        //check if we have internet connection
        ConnectivityManager check = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        //here if we have internet, we download
        if (check.getActiveNetworkInfo() != null){
            adDownloader dw = new adDownloader(getActivity(),url,recyclerView,sender,pbar);
            dw.execute();
        }else{
            //no internet access so continue
            //display internet no connection
            Toast.makeText(getContext(),"You are not conencted to internet",Toast.LENGTH_SHORT).show();
            //
        }
        return viewRoot;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.locationButton:
                //let's activate the locations activity and pass it category 4
                Intent x = new Intent(getContext(),LocationsActivity.class);
                x.putExtra("category", "4");
                startActivity(x);
                //
                break;
            case R.id.btnEnt:
                //here we try to fetch user data from shared prefs
                Constants.sharedpreferences = getActivity().getSharedPreferences("MSAFARI_PREF ", Context.MODE_PRIVATE);
                if (Constants.sharedpreferences.contains("phoneKey")){

                    //after authentication, we go straight to the main content
                    Intent i = new Intent(getContext(),NewAdActivity.class);
                    startActivity(i);

                }else{

                    //registration required go straight to registration activity
                    Intent i = new Intent(getContext(), RegistrationActivity.class);
                    startActivity(i);

                }
                break;

        }
    }
}
