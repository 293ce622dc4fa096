/*
 * Lists the entries of Constants.settings in a plain one-line list and titles the host activity
 * "Settings". Tapping a row only shows that row's text in a short toast; nothing else happens on
 * selection.
 */
package ke.co.msafari.msafari;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView lv;
    ArrayAdapter<String> adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so the title changes each time this fragment's view is
        // created.
        getActivity().setTitle("Settings");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot=inflater.inflate(R.layout.fragment_settings, container, false);

        lv=(ListView)viewRoot.findViewById(R.id.fragSettingsList);

        // Rows come straight from Constants.settings, in its order, one TextView per entry.
        adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_list_item_1,Constants.settings);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(this);
        return viewRoot;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The cast holds because each simple_list_item_1 row is a single TextView.
        TextView txt=(TextView)view;

        String txtValue=txt.getText().toString();
        Toast.makeText(getContext(), txtValue, Toast.LENGTH_SHORT).show();
    }

}
