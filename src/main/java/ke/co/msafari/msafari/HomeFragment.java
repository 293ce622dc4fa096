/*
 * Shows the signed-in user's dashboard, built only from values in the shared preferences file:
 * name, email, phone, the User_Adverts and User_Messages values, and a profile picture that Glide
 * loads from a stored address. Nothing else is fetched here, and each view is bound once when the
 * layout is inflated.
 */
package ke.co.msafari.msafari;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class HomeFragment extends Fragment{
    //declare widgets
    TextView welcome,mail,name,phone,myAds,myMessages;
    ImageView upic;
    private RecyclerView recyclerView;
    //
    //declare constants
    String url,sender,merchant;
    //
    //initialize constants
    public HomeFragment() {
        // Required empty public constructor
        url=null;
        sender = "messages";
        merchant = null;
    }
    //
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs once the view exists, so the activity title is set each time this fragment's view
        // is created.
        super.onViewCreated(view,savedInstanceState);
        //
        //fetch the activity object
        getActivity().setTitle("Dashboard");
        //
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_home, container, false);
        //bind widgets
        welcome = (TextView)viewRoot.findViewById(R.id.welcome);
        mail = (TextView)viewRoot.findViewById(R.id.umail);
        name = (TextView)viewRoot.findViewById(R.id.uname);
        phone = (TextView)viewRoot.findViewById(R.id.uphone);
        myAds = (TextView)viewRoot.findViewById(R.id.myAds);
        myMessages = (TextView)viewRoot.findViewById(R.id.myMessages);
        upic = (ImageView)viewRoot.findViewById(R.id.profile_image);
        //
        //
        //let's access the preferences
        Constants.sharedpreferences = getActivity().getSharedPreferences("MSAFARI_PREF ", getActivity().MODE_PRIVATE);
        // A missing key gives null, and setText(null) leaves the view empty, so a user with
        // nothing stored sees blank fields rather than a crash.
        merchant = Constants.sharedpreferences.getString("phoneKey",null);
        //
        //we bind fectched data to the views
        welcome.setText(Constants.sharedpreferences.getString("User_Name",null));
        // The stored name appears twice, in the welcome line and in the detail list.
        name.setText(Constants.sharedpreferences.getString("User_Name",null));
        mail.setText(Constants.sharedpreferences.getString("User_Email",null));
        phone.setText(Constants.sharedpreferences.getString("phoneKey",null));
        myAds.setText(Constants.sharedpreferences.getString("User_Adverts",null));
        myMessages.setText(Constants.sharedpreferences.getString("User_Messages",null));
        //load users profile picture
        Glide.with(this).load(Constants.sharedpreferences.getString("User_Pic",null)).into(upic);

        //

        return viewRoot;
    }

}
