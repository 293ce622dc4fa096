/*
 * Downloads text from a URL on a background thread while a progress bar is shown, then routes it
 * by its sender tag. "my_ads" and "top_ads" go to adParser with the same tag, and "messages" goes
 * to MessageParser. "bookings" only shows a toast, "1" to "4" go to town_parser, and any other tag
 * goes to adParser as "main". A failed download hides the bar and shows a toast.
 */
package ke.co.msafari.msafari;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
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

public class adDownloader extends AsyncTask<Void,Integer,String> {
    Context c;
    String address;
    RecyclerView lv;
    String sender;
    ProgressBar pd;

    /**
     * pbar must not be null, and the task must be executed on the main thread, because
     * onPreExecute and onPostExecute change its visibility.
     */
    public adDownloader(Context c, String address, RecyclerView lv,String sender,ProgressBar pbar){

        this.c=c;
        this.address=address;
        this.lv = lv;
        this.sender=sender;
        this.pd = pbar;
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts.
        pd.setVisibility(View.VISIBLE);

    }

    @Override
    protected String doInBackground(Void... params) {
        String data = downloadData();
        return data;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // The bar is hidden on both success and failure.
        pd.setVisibility(View.GONE);

        if (s!=null){

            if (sender.equals("my_ads")){
                adParser parser = new adParser(c,s,lv,"my_ads");
                parser.execute();
            }else  if (sender.equals("messages")){


                // This exact server reply is shown to the user as a toast rather than parsed as
                // messages.
                if (s.equals("No Merchant ID attached to request")){
                    Toast.makeText(c,s,Toast.LENGTH_LONG).show();
                }else {
                    MessageParser msg = new MessageParser(c,s,lv);
                    msg.execute();
                }




            }
            else  if (sender.equals("bookings")){

                // Bookings text is downloaded but not parsed; only a toast appears.
                Toast.makeText(c,"bookings",Toast.LENGTH_SHORT).show();

            }else if (sender.equals("top_ads")){
                adParser parser = new adParser(c,s,lv,"top_ads");
                parser.execute();
            }else if (sender.equals("1")||sender.equals("2")||sender.equals("3")||sender.equals("4")){

                town_parser parser = new town_parser(c,s,lv,sender);
                parser.execute();
            }else {

                // Any unlisted tag falls back to "main" mode.
                adParser parser = new adParser(c,s,lv,"main");
                parser.execute();
            }

        }else {
            Toast.makeText(c,"Unable to download data, check your internet",Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Joins the response lines without line breaks. It returns null if the connection cannot be
     * opened or if reading throws.
     */
    private String downloadData() {
        InputStream is = null;
        String line = null;

        try{
            URL url = new URL(address);
            URLConnection con = url.openConnection();
            // The 5000 ms limit covers connecting only, not reading.
            con.setConnectTimeout(5000);
            is = new BufferedInputStream(con.getInputStream());


        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            if (br!=null){
                while ((line=br.readLine())!=null){
                    sb.append(line);

                }
                return sb.toString();
            }else {
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();


        }finally {
            // The finally also runs after the return above, so the stream is closed whether
            // reading succeeds or fails.
            if (is!=null){
                try {
                    is.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
