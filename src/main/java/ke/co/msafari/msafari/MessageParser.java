package ke.co.msafari.msafari;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the messages JSON in `data` and shows them as a single-column list.
 */
public class MessageParser extends AsyncTask<Void, Integer, Integer> {

    Context c;
    RecyclerView Rv;
    ProgressDialog pd;
    String data;
    ArrayList<message> msgList = new ArrayList<>();

    //constructor

    public MessageParser(Context c, String data, RecyclerView Rv){
        this.c = c;
        this.data = data;
        this.Rv = Rv;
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
        // Returns 1 on success and 0 on any exception.
        return parseData();
    }

    @Override
    protected void onPostExecute(Integer s) {
        super.onPostExecute(s);

        pd.dismiss();

        if(s == 1){
            //successful parse, set up the adapter
            message_adapter mAdapter = new message_adapter(msgList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(c);
            Rv.setLayoutManager(mLayoutManager);
            Rv.setItemAnimator(new DefaultItemAnimator());
            Rv.setAdapter(mAdapter);
            Rv.setHasFixedSize(true);
            mAdapter.notifyDataSetChanged();
        }else{
            Toast.makeText(c, "unable to parse data", Toast.LENGTH_SHORT).show();
        }

    }

    public int parseData(){
        int i = 0;
        try{
            //getting the array
            JSONArray jarray = new JSONArray(data);
            msgList.clear();//clearing the array for ready adding
            //now looping through the array
            for( i = 0; i<jarray.length(); i++){

                //get object from the array
                JSONObject job = jarray.getJSONObject(i);

                //get the data you want from here
                message msg = new message(
                        job.getString("Sender_Name"),
                        job.getString("Message_Text"),
                        job.getString("Message_Date")
                );
                //now add the message objects to list
                msgList.add(msg);
            }
            i = 1;
        }catch (Exception e){
            e.printStackTrace();
            i = 0;
        }
        return i;
    }
}
