/*
 * Checks at startup whether a newer app version is published and routes the user on. CheckUpdate
 * downloads the version text off the main thread, reads the first object of a JSON array and hands
 * name, code and date to checkForUpdates on the main thread. Any download or parse failure calls
 * checkForUpdates("", 0, "") instead, which shows the error view with a sync icon. Tapping that
 * icon spins the logo and runs a new CheckUpdate. A code above the built-in one shows the update
 * dialog; otherwise MainActivity opens and this screen finishes.
 */
package ke.co.msafari.msafari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateActivity extends Activity {
    ImageView iv;
    TextView oops;
    TextView retrying;
    ImageView syn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        iv = (ImageView) findViewById(R.id.iMage);
        oops = (TextView) findViewById(R.id.oops);
        syn = (ImageView) findViewById(R.id.sync);
        retrying = (TextView) findViewById(R.id.retrying);

        // Retry puts back the logo, hides the error texts, shows the retrying text and spins the
        // logo. A new task is needed because an AsyncTask instance can be executed only once.
        syn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv.setImageResource(R.drawable.msafari_logo);
                syn.setVisibility(View.GONE);
                oops.setVisibility(View.GONE);
                retrying.setVisibility(View.VISIBLE);
                Animation rotate = AnimationUtils.loadAnimation(getApplication(), R.anim.rotate);
                iv.startAnimation(rotate);
                CheckUpdate getUpdates = new CheckUpdate(getApplicationContext(), "http://admin.adverts-portal.example/android-apis/getVersion.php");
                getUpdates.execute();
            }
        });


        // First check, started as soon as the screen is created.
        CheckUpdate getUpdates = new CheckUpdate(this, "http://admin.adverts-portal.example/android-apis/getVersion.php");
        getUpdates.execute();

    }


    /**
     * vName and vDate are used only in the guard below; only vCode decides which branch runs.
     */
    public void checkForUpdates(String vName, int vCode, String vDate) {
        // The installed build is taken as code 1. For example, a server code of 2 gives 1 < 2 and
        // shows the dialog, while a server code of 1 goes straight to MainActivity.
        int VersionCode = 1;


        // A failed download or an unreadable answer arrives as ("", 0, ""), so the zero code lands
        // in the error branch below.
        if (!vName.equals(null)&& !vDate.equals(null) && vCode != 0) {

            if (VersionCode < vCode) {


                AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                View v = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);


                Button mCancel = (Button) v.findViewById(R.id.cancel);
                Button mConfirm = (Button) v.findViewById(R.id.confirm);

                mBuilder.setView(v);
                final AlertDialog mDialog = mBuilder.create();
                // The dialog cannot be dismissed with back or an outside touch, so the user must
                // press one of its two buttons.
                mDialog.setCancelable(false);
                mDialog.show();


                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Skipping the update still continues into the app, and finish removes
                        // this screen from the back stack.
                        mDialog.cancel();
                        Intent main = new Intent(getApplication(), MainActivity.class);
                        startActivity(main);
                        finish();
                    }
                });
                mConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String packagename = getPackageName();
                        // Opens the store page for this package; the dialog and this activity stay
                        // open behind it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));


                    }
                });
            } else {
                // The server code is not higher than 1, so no update is offered.
                Intent main = new Intent(UpdateActivity.this, MainActivity.class);
                startActivity(main);
                finish();

            }

        } else {

            // The error view stays until the user taps the sync icon.
            iv.setImageResource(R.drawable.ic_error_outline_black_48dp);
            syn.setVisibility(View.VISIBLE);
            oops.setVisibility(View.VISIBLE);
            retrying.setVisibility(View.GONE);
        }

    }

    class CheckUpdate extends AsyncTask<Void, Integer, String> {
        Context c;
        String address;
        RecyclerView lv;
        String sender;
        ProgressBar pd;

        /**
         * c is used only for the failure toast. The first run passes the activity and the retry
         * passes the application context.
         */
        public CheckUpdate(Context c, String address) {

            this.c = c;
            this.address = address;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            String data = downloadData();
            return data;
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);

            // A null result means the connection or the read failed inside downloadData.
            if (s != null) {
                try {

                    JSONArray jarray = new JSONArray(s);


                    // Only index 0 is read, and an empty array throws here. The catch below turns
                    // that into the error view.
                    JSONObject job = jarray.getJSONObject(0);

                    String Verion_Name = job.getString("Verion_Name");
                    // The code arrives as a string and is parsed. Text that is not a number throws
                    // NumberFormatException, which is also caught.
                    int Version_code = Integer.parseInt(job.getString("Version_code"));
                    String Update_date = job.getString("Update_date");
                    checkForUpdates(Verion_Name, Version_code, Update_date);
                } catch (Exception e) {
                    e.printStackTrace();
                    // an answer that is not the version record shows the error view too
                    checkForUpdates("", 0, "");
                }
            } else {
                Toast.makeText(c, "Unable to check update, check your internet", Toast.LENGTH_LONG).show();
                checkForUpdates("", 0, "");
            }
        }


        /**
         * Returns the whole response with its lines joined and the line breaks removed, or null if
         * the connection cannot be opened or the read fails.
         */
        private String downloadData() {

            InputStream is = null;
            String line = null;

            try {
                URL url = new URL(address);
                URLConnection con = url.openConnection();
                // The 5000 ms limit applies to connecting only.
                con.setConnectTimeout(5000);
                is = new BufferedInputStream(con.getInputStream());


            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Reading sits in its own try so that the finally closes the stream whether reading
            // succeeds or throws.
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuffer sb = new StringBuffer();
                if (br != null) {
                    while ((line = br.readLine()) != null) {
                        sb.append(line);

                    }
                    return sb.toString();
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();


            } finally {
                // This runs after the return in the try as well, so the stream is closed on
                // success too.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only when reading threw an exception.
            return null;
        }
    }
}
