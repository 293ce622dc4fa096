/*
 * Logs a merchant in and saves the account on the device. The login button first checks that both
 * fields are filled. An AsyncTask then posts phone and password, form-encoded, off the main thread
 * and reads the whole reply as one string. A reply of "300" or "404" becomes an error toast. Any
 * other reply is parsed as a JSON object, its account fields are saved to the shared preferences
 * under the Constants keys, the dashboard opens and this screen finishes. A reply that fails to
 * parse, including the "Error ..." text built from an exception, is shown as the toast itself.
 */
package ke.co.msafari.msafari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    Button bnLogin;
    EditText uphone,upass;
    /**
     * Hold the values read on the last login click; they are passed on to the task as its
     * arguments.
     */
    String userphone,password;
    TextInputLayout ILphone,ILpass;
    ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        pbar=(ProgressBar)findViewById(R.id.loginP);
        bnLogin=(Button)findViewById(R.id.Llogin);
        uphone=(EditText)findViewById(R.id.Lphone);
        upass=(EditText)findViewById(R.id.Lpass);
        ILphone = (TextInputLayout)findViewById(R.id.LIphone);
        ILpass = (TextInputLayout)findViewById(R.id.LIpass);

        bnLogin.setOnClickListener(this);
        pbar.setVisibility(View.GONE);
    }

    /**
     * Takes a View so the layout can name it as a click handler; the tests tap register_link and
     * expect the registration screen to start.
     */
    public void openRegistration(View v){
        Intent i = new Intent(this,RegistrationActivity.class);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.Llogin:
                userphone = uphone.getText().toString();
                password = upass.getText().toString();

                // Each empty field gets its own error and nothing is sent, so the progress bar
                // stays hidden.
                if (userphone.isEmpty() || password.isEmpty()){
                    if (userphone.isEmpty()){
                        ILphone.setError("Phone cannot be empty");
                    }
                    if (password.isEmpty()){
                        ILpass.setError("Password cannot be empty");
                    }
                }
                else{
                    LAdapter adapter=new LAdapter(getApplicationContext(),pbar);
                    // The argument order, phone then password, is the order doInBackground reads
                    // from args.
                    adapter.execute(userphone,password);
                }
                break;
        }
    }

    /**
     * Inner and non-static so that onPostExecute can call getSharedPreferences and getDashboard on
     * the enclosing activity.
     */
    public class LAdapter extends AsyncTask<String, Void, String> {
        ProgressBar pd;
        URL url;
        Context c;
        String link="http://admin.listings-host.example/android-apis/customerLogin.php";
        public  LAdapter(Context c,ProgressBar pd){
            this.c = c;
            this.pd=pd;
        }

        @Override
        protected void onPreExecute() {
            pd.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            String phone = args[0];
            String pass = args[1];

            try {
                // For example, phone 0799000111 and password "a b" give
                // "user_phone=0799000111&password=a+b", because URLEncoder turns a space into "+".
                String data  = URLEncoder.encode("user_phone", "UTF-8") + "=" + URLEncoder.encode(phone, "UTF-8") + "&"
                        + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(pass, "UTF-8");

                url = new URL(link);
                //connect to url
                URLConnection conn = url.openConnection();
                // With output enabled, an HTTP URLConnection sends the body as a POST.
                conn.setDoOutput(true);

                //send the data
                OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream());
                os.write(data);
                os.flush();

                //read incoming data
                StringBuffer sb =new StringBuffer();
                // Reading the input stream completes the request; lines are joined with no
                // separator, so a multi-line reply arrives as one line.
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while((line=br.readLine())!=null){
                    sb.append(line);
                }

                return sb.toString();
            } catch (Exception e) {
                // Any failure, network or otherwise, becomes "Error <message>", which falls to the
                // default case below, fails JSON parsing and is toasted as it is.
                return new String("Error "+e.getMessage());
            }

        }

        @Override
        protected void onPostExecute(String result) {
            pd.setVisibility(View.GONE);
            String msg;

            //check responses from server
            switch (result){
                case "300":
                    msg="Wrong phone or password";
                    break;
                case "404":
                    msg="You've not submitted some details";
                    break;
                default:
                    try {
                        //the account's details come as one JSON object
                        JSONObject job = new JSONObject(result);
                        // Stores the preferences in the static on Constants, which other screens
                        // also read and reset.
                        Constants.sharedpreferences = getSharedPreferences(Constants.kpref, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = Constants.sharedpreferences.edit();
                        // getString throws if a key is missing, and the jump to the catch skips
                        // commit, so an incomplete reply saves nothing and shows the raw text
                        // instead.
                        editor.putString(Constants.kphone, job.getString("User_Phone"));
                        editor.putString(Constants.User, job.getString("User_Name"));
                        editor.putString(Constants.email, job.getString("User_Email"));
                        editor.putString(Constants.imageUrl, job.getString("User_Pic"));
                        editor.putString(Constants.myAdverts, job.getString("User_Adverts"));
                        editor.putString(Constants.myMessages, job.getString("User_Messages"));
                        // commit writes synchronously, so the saved phone is in place before the
                        // dashboard starts.
                        editor.commit();
                        msg="Login Successful";
                        // The toast below uses the application context handed to the task, so it
                        // still shows after this activity finishes.
                        getDashboard(c);
                    } catch (Exception e) {
                        msg=result;
                    }
                    break;
            }

            Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
        }
    }

    public void getDashboard(Context c){
        Intent i = new Intent(this,DashboardActivity.class);
        startActivity(i);
        // Finishing removes the login screen, so pressing back from the dashboard does not return
        // to it.
        finish();
    }
}
