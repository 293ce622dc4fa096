/*
 * Turns a JSON array of adverts into advert objects on a background thread, then wires a
 * RecyclerView to show them back on the UI thread. parseData fills adList and returns 1 for
 * success or 0 for failure. onPostExecute dismisses the progress dialog opened in onPreExecute,
 * reads that code, and picks one of three adapter and layout set-ups by the sender string:
 * "my_ads", "top_ads", or anything else. Each set-up adds a touch listener. A tap looks up the
 * advert by position in adList and starts an activity with the advert's fields as Intent extras.
 */
package ke.co.msafari.msafari;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the ad JSON in `data` off the main thread, then fills `Rv` with a layout and adapter
 * chosen by `sender`. `adList` is handed to the adapter by reference, so click positions index
 * the same list the adapter draws.
 */
public class adParser extends AsyncTask<Void,advert,Integer> {
    /**
     * Written only by parseData in the background; the adapters and click listeners read it once
     * onPostExecute runs.
     */
    List<advert> adList = new ArrayList<>();
    Context c;
    String data;
    ProgressDialog pd;
    RecyclerView Rv;
    String sender;

    /**
     * Sets only the context, leaving data, Rv and sender null. parseData and onPostExecute get
     * their inputs only from the four-argument constructor.
     */
    public adParser(Context c){
        this.c = c;
    }

    /**
     * data is the raw JSON array text, Rv is the list to fill, and sender selects the layout and
     * the tap target in onPostExecute.
     */
    public adParser(Context c, String data, RecyclerView Rv, String sender) {
        this.c = c;
        this.data = data;
        this.Rv = Rv;
        this.sender = sender;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground. The dialog is kept in pd so that
        // onPostExecute can dismiss it on both the success and the failure path.
        pd = new ProgressDialog(c);
        pd.setTitle("Parsing data");
        pd.setMessage("please wait for the parsing");
        pd.show();
    }

    @Override
    protected void onProgressUpdate(advert... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Integer doInBackground(Void... params) {

        return parseData() ;
    }

    @Override
    protected void onPostExecute(Integer s) {
        super.onPostExecute(s);

        // Dismissed before the branch, so the dialog closes whether parsing succeeded or not.
        pd.dismiss();

        // s is 1 only when every object in the array was added. An empty array also gives 1, with
        // an empty list.
        if( s == 1){
            // sender is dereferenced here and so must be non-null. "my_ads" gives a one-column
            // list whose taps open the edit screen, "top_ads" gives a two-column grid, and any
            // other value gives the default grid.
            if(sender.equals("my_ads")) {
                    //setup the recyler adapter
                OneAdAdapter mAdapter = new OneAdAdapter(adList, c);
                // LinearLayoutManager stacks the rows vertically in a single column.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(c);
                Rv.setLayoutManager(mLayoutManager);
                Rv.setItemAnimator(new DefaultItemAnimator());
                Rv.setAdapter(mAdapter);
                // Tells the RecyclerView that adapter changes do not alter its own size, so it can
                // skip re-measuring itself.
                Rv.setHasFixedSize(true);
                mAdapter.notifyDataSetChanged();

                // addOnItemTouchListener adds to any listeners Rv already has rather than
                // replacing them. This listener reads this task's adList.
                Rv.addOnItemTouchListener(new RecyclerItemListener(c, Rv, new RecyclerItemListener.RecyclerTouchListener() {
                    @Override
                    public void onClickItem(View v, int position) {
                        // The position comes from the RecyclerView, and the adapter draws from
                        // this same adList, so the index matches the row that was tapped.
                        advert ad = adList.get(position);

                        Toast.makeText(c, ad.getTitle(), Toast.LENGTH_SHORT).show();
                        // The edit screen gets the ad id under both "Advert_Id" and "ID", plus
                        // Location and Category, which the AdActivity branches below do not send.
                        Intent i = new Intent(c, EditAdActivity.class);
                        i.putExtra("Advert_Id", ad.getAdID());
                        i.putExtra("Title", ad.getTitle());
                        i.putExtra("Desc", ad.getDescription());
                        i.putExtra("Rating", ad.getRating());
                        i.putExtra("image_one", ad.getImageURL());
                        i.putExtra("image_two", ad.getImageURL_two());
                        i.putExtra("image_three", ad.getImageURL_three());
                        i.putExtra("image_four", ad.getImageURL_four());
                        i.putExtra("Price", ad.getPrice());
                        i.putExtra("Location", ad.getLocation());
                        i.putExtra("Category", ad.getCategory());
                        i.putExtra("Phone", ad.getContactPhone());
                        i.putExtra("Merchant", ad.getMerchantID());
                        i.putExtra("ID", ad.getAdID());
                        c.startActivity(i);

                    }

                    @Override
                    public void onLongClickItem(View v, int position) {
                        System.out.println("On Long Click Item interface");
                    }
                }));
                }else if(sender.equals("top_ads")){

                top_ad_adapter mAdapter = new top_ad_adapter(adList, c);
                // Two columns. The tap handling below sends the same extras as the default branch
                // and also opens AdActivity.
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(c,2);
                Rv.setLayoutManager(mLayoutManager);
                Rv.setItemAnimator(new DefaultItemAnimator());
                Rv.setAdapter(mAdapter);
                Rv.setHasFixedSize(true);
                mAdapter.notifyDataSetChanged();

                Rv.addOnItemTouchListener(new RecyclerItemListener(c, Rv, new RecyclerItemListener.RecyclerTouchListener() {
                    @Override
                    public void onClickItem(View v, int position) {
                        advert ad = adList.get(position);

                        Toast.makeText(c, ad.getTitle(), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(c, AdActivity.class);

                        i.putExtra("Title", ad.getTitle());
                        i.putExtra("Desc", ad.getDescription());
                        i.putExtra("Rating", ad.getRating());
                        i.putExtra("image_one", ad.getImageURL());
                        i.putExtra("image_two", ad.getImageURL_two());
                        i.putExtra("image_three", ad.getImageURL_three());
                        i.putExtra("image_four", ad.getImageURL_four());
                        i.putExtra("Price", ad.getPrice());
                        i.putExtra("Phone", ad.getContactPhone());
                        i.putExtra("Merchant", ad.getMerchantID());
                        i.putExtra("ID", ad.getAdID());
                        c.startActivity(i);

                    }

                    @Override
                    public void onLongClickItem(View v, int position) {
                        System.out.println("On Long Click Item interface");
                    }
                }));

            }else {

                adAdapter mAdapter = new adAdapter(adList, c);
                // The column count follows the orientation at the moment this runs: 4 columns in
                // landscape, and 2 for any other orientation value.
                RecyclerView.LayoutManager mLayoutManager = null ;
                if(c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                     mLayoutManager = new GridLayoutManager(c,4);
                else
                      mLayoutManager = new GridLayoutManager(c,2);

                Rv.setLayoutManager(mLayoutManager);
                Rv.setItemAnimator(new DefaultItemAnimator());
                Rv.setAdapter(mAdapter);
                Rv.setHasFixedSize(true);
                mAdapter.notifyDataSetChanged();

                Rv.addOnItemTouchListener(new RecyclerItemListener(c, Rv, new RecyclerItemListener.RecyclerTouchListener() {
                    @Override
                    public void onClickItem(View v, int position) {
                        advert ad = adList.get(position);

                        Toast.makeText(c, ad.getTitle(), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(c, AdActivity.class);

                        i.putExtra("Title", ad.getTitle());
                        i.putExtra("Desc", ad.getDescription());
                        i.putExtra("Rating", ad.getRating());
                        i.putExtra("image_one", ad.getImageURL());
                        i.putExtra("image_two", ad.getImageURL_two());
                        i.putExtra("image_three", ad.getImageURL_three());
                        i.putExtra("image_four", ad.getImageURL_four());
                        i.putExtra("Price", ad.getPrice());
                        i.putExtra("Phone", ad.getContactPhone());
                        i.putExtra("Merchant", ad.getMerchantID());
                        i.putExtra("ID", ad.getAdID());
                        c.startActivity(i);

                    }

                    @Override
                    public void onLongClickItem(View v, int position) {
                        System.out.println("On Long Click Item interface");
                    }
                }));
            }

        }else{
            // Reached when parseData returned 0, that is for a malformed array or an object
            // lacking a key. Rv is left as it was.
            Toast.makeText(c, "unable to parse data", Toast.LENGTH_SHORT).show();
        }
    }

    //parse data
    public int parseData(){
        // i serves first as the loop index and then as the result. It is set to 1 once the loop
        // completes, or to 0 when any exception is thrown.
        int i = 0;
        // Keys are read in the order of advert's constructor parameters: title, description,
        // rating, four image URLs, price, phone, merchant id, ad id, category, location. getString
        // throws for a missing key, which drops straight to the catch below.
        try{
            //getting the array
            JSONArray jarray = new JSONArray(data);
            // Clearing happens only after the text has parsed as an array. A malformed string
            // therefore leaves earlier contents untouched, while a missing key later in the loop
            // leaves the ads already added.
            adList.clear();//clearing the array for ready adding
            //now looping through the array
            for( i = 0; i<jarray.length(); i++){

                //get object from the array
                JSONObject job = jarray.getJSONObject(i);
                //get the data you want from here
                advert ad = new advert(
                        job.getString("Advert_Title"),
                        job.getString("Advert_Description"),
                        job.getString("Advert_Rating"),
                        job.getString("Image_One"),
                        job.getString("Image_Two"),
                        job.getString("Image_Three"),
                        job.getString("Image_Four"),
                        job.getString("Advert_Price"),
                        job.getString("Contact_Phone"),
                        job.getString("Merchant_ID"),
                        job.getString("Advert_ID"),
                        job.getString("Advert_Category"),
                        job.getString("Advert_Location")
                );
                //now add the adverts to list
                adList.add(ad);
            }
            // Overwrites the loop count so the result means success rather than a number of ads.
            // For example, an array of 3 ads leaves the loop with i at 3, and it becomes 1 here.
            i = 1;
        }catch (Exception e){
            e.printStackTrace();
            // Any failure yields 0, however many ads were added before it.
            i = 0;
        }
        return i;
    }
}
