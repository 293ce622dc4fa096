/*
 * Turns a JSON array string into a list of town names on a background thread and loads them into a
 * spinner. onPreExecute shows a progress dialog, doInBackground runs parseData, and onPostExecute
 * dismisses the dialog and either binds the names to the spinner or shows a toast. The name list
 * is shared by the parsing step and the adapter.
 */
package ke.co.msafari.msafari;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class town_spinner_parser extends AsyncTask<Void,Integer,Integer> {
    Context context;
    String data;
    Spinner spinner;
    ProgressDialog progressDialog;
    /**
     * Filled by parseData and passed to the spinner's adapter as the same list object.
     */
    List<String> townsList = new ArrayList<String>();
    String sender;

    public town_spinner_parser(Context context) {
        this.context = context;
    }

    /**
     * The spinner path needs this constructor, because onPostExecute uses both data and spinner.
     */
    public town_spinner_parser(Context context, String data, Spinner spinner, String sender) {
        this.context = context;
        this.data = data;
        this.spinner = spinner;
        this.sender = sender;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is dismissed in onPostExecute whether or not parsing succeeded.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Parsing data");
        progressDialog.setMessage("please wait for the parsing");
        progressDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return this.parseData();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // A result of 1 means every array element yielded a Location_Name.
        if (result==1){
            //set the data to the spinner
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item,townsList){

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    // Rows alternate colors: row 0 has a white background with teal text, and row
                    // 1 has a teal background with white text.
                    if (position % 2 == 1){
                        tv.setBackgroundColor(Color.parseColor("#00AA8D"));
                        tv.setTextColor(Color.parseColor("#FFFFFF"));
                    }else {
                        tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        tv.setTextColor(Color.parseColor("#00AA8D"));
                    }

                    return view;
                }
            };
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            spinner.setAdapter(spinnerArrayAdapter);
        }else {
            Toast.makeText(context,"unable to parse data",Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Returns 0 if any exception occurs. Names added before the failing element stay in the list,
     * but no adapter is set. An empty array returns 1 and produces an empty spinner.
     */
    public int parseData(){
        int status = 0;
        try {
            JSONArray jarray = new JSONArray(data);
            JSONObject job = new JSONObject();
            // Clearing first keeps repeated calls from appending duplicate names.
            townsList.clear();
            for (int i = 0; i < jarray.length(); i++) {
                job = jarray.getJSONObject(i);
                townsList.add(job.getString("Location_Name"));
            }
            status = 1;//data retrieved good
        }catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }
}
