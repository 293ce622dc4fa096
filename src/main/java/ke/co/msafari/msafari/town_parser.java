/*
 * Parses a JSON array of towns into townList off the main thread, then on the UI thread attaches a
 * town_adapter to Rv as a vertical list. parseData returns 1 or 0. onPostExecute either builds the
 * list or shows an error toast, and dismisses the progress dialog from onPreExecute in both cases.
 * Tapping a row opens LocationFilterActivity with the town name, passing sender through as the
 * category.
 */
package ke.co.msafari.msafari;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class town_parser extends AsyncTask<Void, Integer, Integer> {

    Context c;
    RecyclerView Rv;
    ProgressDialog pd;
    String data, sender;
    /**
     * Handed to town_adapter by reference, and the click listener below indexes this same list.
     */
    ArrayList<town> townList = new ArrayList<>();

    //constructor

    public town_parser(Context c) {
        this.c = c;
    }

    /**
     * Unlike in adParser, sender does not choose a layout here; it is only forwarded as the
     * "category" extra.
     */
    public town_parser(Context c, String data, RecyclerView Rv, String sender){
        this.c = c;
        this.data = data;
        this.Rv = Rv;
        this.sender = sender;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd = new ProgressDialog(c);
        pd.setTitle("Parsing data");
        pd.setMessage("please wait for the parsing");
        pd.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return parseData();
    }

    @Override
    protected void onPostExecute(Integer s) {
        super.onPostExecute(s);

        pd.dismiss();

        // 1 also covers an empty array, which yields an empty list.
        if(s == 1){
            //successful parse, set up the adapter
            town_adapter mAdapter = new town_adapter(townList, c);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(c);
            Rv.setLayoutManager(mLayoutManager);
            Rv.setItemAnimator(new DefaultItemAnimator());
            Rv.setAdapter(mAdapter);
            Rv.setHasFixedSize(true);
            mAdapter.notifyDataSetChanged();

            Rv.addOnItemTouchListener(new RecyclerItemListener(c, Rv, new RecyclerItemListener.RecyclerTouchListener() {
                @Override
                public void onClickItem(View v, int position) {
                    // townList is the same list the adapter was built from, so the positions line
                    // up.
                    town picked = townList.get(position);

                    Toast.makeText(c, picked.getTownName(), Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(c, LocationFilterActivity.class);

                    i.putExtra("town", picked.getTownName());
                    // The category is whatever string the caller gave as sender.
                    i.putExtra("category", sender);
                    c.startActivity(i);

                }

                @Override
                public void onLongClickItem(View v, int position) {
                    System.out.println("On Long Click Item interface");
                }
            }));

        }else{
            Toast.makeText(c, "unable to parse data", Toast.LENGTH_SHORT).show();
        }

    }

    public int parseData(){
        // i is the loop index and then the result: 1 once the loop finishes, 0 after any
        // exception.
        int i = 0;
        // Keys ID, Location_Name, County_Name and Postings feed, in that order, town's id, name,
        // county and ads parameters. getString throws for a missing key, which lands in the catch.
        try{
            //getting the array
            JSONArray jarray = new JSONArray(data);
            // Cleared only once the text has parsed as an array. A missing key partway through
            // leaves the earlier towns in the list, but the resulting 0 stops onPostExecute from
            // showing them.
            townList.clear();//clearing the array for ready adding
            //now looping through the array
            for( i = 0; i<jarray.length(); i++){

                //get object from the array
                JSONObject job = jarray.getJSONObject(i);

                //get the data you want from here
                town town = new town(
                        job.getString("ID"),
                        job.getString("Location_Name"),
                        job.getString("County_Name"),
                        job.getString("Postings")

                );
                //now add the towns to list
                townList.add(town);
            }
            i = 1;
        }catch (Exception e){
            e.printStackTrace();
            i = 0;
        }
        return i;
    }
}
