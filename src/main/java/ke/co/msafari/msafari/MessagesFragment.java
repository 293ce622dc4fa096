/*
 * Shows the logged-in merchant's messages. The phone saved at login goes as the merchant query
 * parameter of the messages URL. adDownloader is started with that URL, the list, the progress bar
 * and "messages" as its sender. This happens each time the fragment's view is created.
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

public class MessagesFragment extends Fragment{
    private RecyclerView recyclerView;
    ProgressBar pbar;
    /**
     * sender stays "messages" and is handed to adDownloader in the sender position.
     */
    String url = null,sender = "messages",merchant = null;
    public MessagesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set once the view exists, on the hosting activity's bar.
        getActivity().setTitle("My Messages");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_messages, container, false);
        // Refreshes the shared Constants.sharedpreferences from this activity before reading the
        // phone.
        Constants.sharedpreferences = getActivity().getSharedPreferences(Constants.kpref,getContext().MODE_PRIVATE);
        //no saved phone sends no merchant, and the server says so
        merchant = Constants.sharedpreferences.getString(Constants.kphone,"");
        recyclerView = (RecyclerView) viewRoot.findViewById(R.id.messagesList);
        pbar = (ProgressBar)viewRoot.findViewById(R.id.pbar);
        pbar.setVisibility(View.GONE);
        // The phone is appended without encoding; a phone of digits needs none.
        url = "http://admin.travel-ads.example/android-apis/fetchMessages.php?merchant="+merchant;
        adDownloader dw = new adDownloader(getActivity(),url,recyclerView,sender,pbar);
        dw.execute();
        return viewRoot;
    }
}
