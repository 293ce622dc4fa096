/*
 * Downloads a town list as text from address on a background thread, showing a progress dialog
 * meanwhile. onPostExecute, on the UI thread, then hands the text, the spinner and sender to a new
 * town_spinner_parser task and executes it. downloadData returns null on any failure, and that
 * null switches onPostExecute to an error toast instead.
 */
package ke.co.msafari.msafari;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class downloadTown extends AsyncTask<Void,Integer,String> {

    Context c;
    String address;
    ProgressDialog pd;
    String sender;
    Spinner spinner;

    public downloadTown(Context c, String address, String sender, Spinner spinner) {
        this.c = c;
        this.address = address;
        this.sender = sender;
        this.spinner = spinner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pd = new ProgressDialog(c);
        pd.setTitle("Fetching Towns");
        pd.setMessage("please wait a moment");
        pd.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        String data = downloadData();
        return data;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        pd.dismiss();

        // An empty response comes back as an empty string, not null, so it is still handed to the
        // parser.
        if(s != null){
            town_spinner_parser townSpinner = new town_spinner_parser(c,s,spinner,sender);
            townSpinner.execute();
        }else{
            Toast.makeText(c, "Unable to download towns, check your internt", Toast.LENGTH_LONG).show();
        }
    }

    private String downloadData(){
        //create the connection

        //get the url response from the serve

        String data = null;
        InputStream iStream = null;
        try {

            URL url = new URL(address);
            URLConnection conn = url.openConnection();
            // Only the connection attempt is bounded, at 5000 ms. A failed connect throws, is
            // caught below, and leaves data null.
            conn.setConnectTimeout(5000);

            //getting an input stream
            iStream = new BufferedInputStream(conn.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();
            if(br != null){

                String x ="";
                //read line by line
                while((x = br.readLine()) != null){
                    // Lines are joined with no separator. Whitespace between JSON tokens carries
                    // no meaning, so the text still parses the same.
                    sb.append(x);

                }
                //save your data in data
                data = sb.toString();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {

            // iStream is still null if the URL or the connection failed before the stream opened,
            // so only a stream that was actually opened gets closed.
            if(iStream != null){

                try {
                    iStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        return data;
    }

}
