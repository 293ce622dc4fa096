/*
 * Lets the user pick a town and returns it to the caller. On creation it sets
 * Constants.locationPurpose to add and starts LocationDownloader. That task fetches a JSON list,
 * fills townList and binds it to the RecyclerView. Typing in the SearchView rebuilds newList by
 * case-insensitive substring match and rebinds the list. A tap in either list calls onResult,
 * which returns the town name under the "town" extra with RESULT_OK and finishes. Until the
 * download completes townList is empty, so any filter shows nothing.
 */
package ke.co.msafari.msafari;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TownResultActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {



    static String town=null;
    static String category=null;
    /**
     * Full download result, cleared and refilled on each successful fetch.
     */
    ArrayList<town> townList = new ArrayList<town>();
    /**
     * Filtered copy rebuilt on every query change; taps on the filtered list index into it.
     */
    ArrayList<town> newList = new ArrayList<town>();
    private RecyclerView recyclerView;
    town_adapter mAdapter;
    String url = null;
    String sender = "towns";
    ProgressBar pbar;
    SearchView search;


    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_town_result);

        recyclerView=(RecyclerView)findViewById(R.id.towns);
        pbar=(ProgressBar) findViewById(R.id.pbar);
        pbar.setVisibility(View.GONE);

        //Download towns
        url="http://admin.listings-host.example/android-apis/getTowns.php?category=0";
        LocationDownloader download=new LocationDownloader(this,url,recyclerView,pbar);
        download.execute();


        search = (SearchView)findViewById(R.id.searchView);
        search.setOnQueryTextListener(this);

        //let activity know the purpose of the towns
        Constants.locationPurpose = "add";
    }
    /**
     * Hands the chosen name back to the starting activity and closes this screen.
     */
    public void onResult(String town) {
        Intent intent = new Intent();

        intent.putExtra("town", town);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering happens on
        // each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        //filter towns retrieved
        final String newtxt = newText.toLowerCase();
        newList = new ArrayList<>();
        String name;

        for (town place: townList) {
            name = place.getTownName().toLowerCase();
            if (name.contains(newtxt))
                newList.add(place);
        }

        // A fresh adapter and layout manager are set on each keystroke instead of updating the old
        // adapter.
        mAdapter=new town_adapter(newList, TownResultActivity.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(TownResultActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnItemTouchListener(new RecyclerItemListener(TownResultActivity.this, recyclerView, new RecyclerItemListener.RecyclerTouchListener() {
            @Override
            public void onClickItem(View v, int position) {
                //return the selected town
                town picked = newList.get(position);


                Toast.makeText(getApplicationContext(), picked.getTownName(), Toast.LENGTH_SHORT).show();
                onResult(picked.getTownName());

            }

            @Override
            public void onLongClickItem(View v, int position) {
                System.out.println("On Long Click Item interface");
            }
        }));
        mAdapter.notifyDataSetChanged();

        return true;
    }


    /**
     * Downloads the town list in the background and binds it on the UI thread; it writes townList
     * and mAdapter of the enclosing activity.
     */
    public class LocationDownloader extends AsyncTask<Void,Void,String> {
        RecyclerView  lv;
        Context c;
        String address;
        ProgressBar pd;

        public LocationDownloader(Context c,String address,RecyclerView lv,ProgressBar pd){
            this.c =c;
            this.address = address;
            this.lv = lv;
            this.pd=pd;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(Void... s) {
            //download actual data
            String data = downloadData();
            return data;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            pd.setVisibility(View.GONE);

            //check if we have actual data
            if (s != null){
                try {
                    //get the string and put into JSONArray
                    JSONArray jarray = new JSONArray(s);
                    JSONObject job = new JSONObject();

                    //refresh towns
                    townList.clear();
                    for(int i=0;i<jarray.length();i++){

                        job = jarray.getJSONObject(i);
                        // All four keys must exist; a missing key throws, the catch shows "unable
                        // to parse data", and towns added before it stay in townList.
                        town place = new town(job.getString("ID"),
                                job.getString("Location_Name"),
                                job.getString("County_Name"),
                                job.getString("Postings"));


                        townList.add(place);

                    }


                    mAdapter=new town_adapter(townList,c);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(c);
                    lv.setLayoutManager(mLayoutManager);
                    lv.setItemAnimator(new DefaultItemAnimator());
                    lv.setAdapter(mAdapter);
                    lv.setHasFixedSize(true);

                    lv.addOnItemTouchListener(new RecyclerItemListener(c, lv, new RecyclerItemListener.RecyclerTouchListener() {
                        @Override
                        public void onClickItem(View v, int position) {
                            //return the selected town
                            town picked = townList.get(position);

                            Toast.makeText(c, picked.getTownName(), Toast.LENGTH_SHORT).show();
                            onResult(picked.getTownName());

                        }

                        @Override
                        public void onLongClickItem(View v, int position) {
                            System.out.println("On Long Click Item interface");
                        }
                    }));

                    mAdapter.notifyDataSetChanged();



                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(c, "unable to parse data", Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(c, "Unable to download towns, check your internet", Toast.LENGTH_LONG).show();
            }

        }

        private String downloadData() {
            InputStream is=null;
            String line=null;

            try {
                URL url=new URL(address);
                URLConnection conn = url.openConnection();
                // Only the connect step is limited, to 5000 ms; reading the reply has no timeout
                // set here.
                conn.setConnectTimeout(5000);
                is=new BufferedInputStream(conn.getInputStream());
                BufferedReader br=new BufferedReader(new InputStreamReader(is));
                StringBuffer sb=new StringBuffer();

                if(br!=null){
                    // Lines are joined without separators before being parsed as one JSON array.
                    while ((line=br.readLine())!=null){
                        sb.append(line);
                    }

                    return sb.toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if(is!=null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Reached only after an exception, which onPostExecute reports as a download failure.
            return null;
        }

    }

}
