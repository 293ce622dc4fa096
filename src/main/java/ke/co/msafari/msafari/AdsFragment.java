/*
 * Lists the signed-in merchant's own adverts. onCreateView reads the stored phone number from the
 * shared preferences, shows it in a toast and builds a URL with it as the merchant parameter. It
 * hands that URL, the list, the my_ads sender tag and the progress bar to an adDownloader and runs
 * it. onViewCreated then sets the activity title.
 */
package ke.co.msafari.msafari;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

public class AdsFragment extends Fragment{
    private RecyclerView recyclerView;
    ProgressBar pbar;
    String url = null,sender = "my_ads",merchant = null;
    public AdsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("My Adverts");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_ads, container, false);
        Constants.sharedpreferences = getActivity().getSharedPreferences(Constants.kpref,getContext().MODE_PRIVATE);
        // With no phone stored this is null, and the string concatenation below then appends the
        // text null to the URL.
        merchant = Constants.sharedpreferences.getString(Constants.kphone,null);
        Toast.makeText(getContext(),merchant,Toast.LENGTH_LONG).show();
        recyclerView = (RecyclerView) viewRoot.findViewById(R.id.myAdverts);
        pbar = (ProgressBar)viewRoot.findViewById(R.id.pbar);
        pbar.setVisibility(View.GONE);
        url = "http://admin.travel-ads.example/android-apis/fetchMerchantAd.php?merchant="+merchant;
        adDownloader dw = new adDownloader(getActivity(),url,recyclerView,sender,pbar);
        dw.execute();
        return viewRoot;
    }
    }
