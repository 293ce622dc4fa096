/*
 * Registers a new customer. Tapping the Register button reads the form, checks that name, phone
 * and both passwords are filled, that the phone is exactly ten digits and that the two passwords
 * match. If an active network is present, it hands the values to the inner RAdapter task. That
 * task posts them to the server off the UI thread and, back on the UI thread, turns the short
 * reply code into a toast. On success it clears the form and opens LoginActivity. Every resume
 * first checks the shared preferences and opens DashboardActivity when phoneKey is already stored.
 */
package ke.co.msafari.msafari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.MenuItem;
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

public class RegistrationActivity extends Activity implements View.OnClickListener {
    Button bnReg;
    /**
     * Read afresh on each Register tap; RCpass holds the repeated password used only for the match
     * check.
     */
    EditText umail,uname,upass,uphone, RCpass;
    String username,userphone,useremail,password,password_two;
    /**
     * Error holders for the inputs; INconfirm belongs to the confirmation field.
     */
    TextInputLayout ILmail,ILname,ILpass,ILphone,INconfirm;
    /**
     * Hidden at start and switched on and off by RAdapter around the network call.
     */
    ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_registration);
        pbar=(ProgressBar)findViewById(R.id.regP);
        bnReg=(Button)findViewById(R.id.Rreg);
        umail=(EditText)findViewById(R.id.Rumail);
        upass=(EditText)findViewById(R.id.Rpass);
        uphone=(EditText)findViewById(R.id.Rphone);
        RCpass=(EditText)findViewById(R.id.RCpass);
        uname=(EditText)findViewById(R.id.Runame);
        ILname = (TextInputLayout)findViewById(R.id.INname);
        ILmail = (TextInputLayout)findViewById(R.id.INmail);
        ILphone = (TextInputLayout)findViewById(R.id.INphone);
        ILpass = (TextInputLayout)findViewById(R.id.INpass);
        INconfirm = (TextInputLayout)findViewById(R.id.INconfirm);

        bnReg.setOnClickListener(this);
        pbar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.register_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle menu item clicks here.
        int id = item.getItemId();

        switch (id){
            // The login menu item opens LoginActivity and consumes the event; any other item falls
            // to the default handling.
            case R.id.nav_login:
                Intent i = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(i);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void openHome(View v){
        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);
    }

    public void openRegistration(View v){
        Intent i = new Intent(this,RegistrationActivity.class);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // The checks run in a fixed order, stopping at the first failing stage: empty fields,
            // phone length, phone digits, password match, then network.
            case R.id.Rreg:
                username= uname.getText().toString();
                password = upass.getText().toString();
                userphone = uphone.getText().toString();
                useremail = umail.getText().toString();
                password_two = RCpass.getText().toString();


                // Accepts only strings made wholly of ASCII digits, so "0712345678" passes while
                // "07123-4567" (also ten characters) is rejected here.
                String regexString = "^[0-9]*$";

                // Email is not part of this check and can be sent empty; each empty field gets its
                // own error, so several can show at once.
                if (username.isEmpty() || password.isEmpty() || userphone.isEmpty()|| password_two.isEmpty()){
                    if (username.isEmpty()){
                        ILname.setError("Name cannot be empty");
                    }
                    if (password.isEmpty()){
                        ILpass.setError("Password cannot be empty");
                    }
                    if (userphone.isEmpty()){
                        ILphone.setError("Phone cannot be empty");
                    }
                    if (password_two.isEmpty()){
                        INconfirm.setError("Please confirm password");
                    }
                }
                else{
                    // Too long and too short both give the same message, so any length other than
                    // 10 stops here before the digit check.
                    if(userphone.length() > 10) {
                        ILphone.setError("Phone must be equal to 10 digits");


                    } else if (userphone.length() < 10) {
                        ILphone.setError("Phone must be equal to 10 digits");


                    }else if(!userphone.trim().matches(regexString)){
                        ILphone.setError("Phone must be equal to 10 digits and a number");


                    }else{

                        // Comparison is exact and case-sensitive; on a mismatch both password
                        // fields are flagged and nothing is sent.
                        if(!password_two.equals(password)) {
                            INconfirm.setError("Passwords Not a match");
                            ILpass.setError("Passwords Not a match");
                        }else{
                            ConnectivityManager check = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            // Only the presence of an active network is tested, not whether the
                            // server can be reached.
                            if(check!=null && check.getActiveNetworkInfo()!=null){
                                RAdapter adapter=new RAdapter(getApplicationContext(),pbar);
                                // Argument order must match doInBackground's reading of args:
                                // name, email, phone, password.
                                adapter.execute(username,useremail,userphone,password );
                            }
                            else  {
                                Toast.makeText(this, "You are not conencted to internet", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                }

                break;
        }
    }

    /**
     * Empties the name, email, phone and password fields after a successful registration; the
     * confirmation field keeps its text.
     */
    public void clear(){
        umail.setText("");
        upass.setText("");
        uphone.setText("");
        uname.setText("");
    }
    public void openLogin(View v){
        Intent i = new Intent(this,LoginActivity.class);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        //get stored user preferences
        Constants.sharedpreferences = getSharedPreferences("MSAFARI_PREF ", Context.MODE_PRIVATE);

        // When phoneKey is already saved, each resume opens DashboardActivity instead of leaving
        // the form in front; Constants.sharedpreferences is a shared static and is overwritten
        // here.
        if (Constants.sharedpreferences.contains("phoneKey")) {
            Intent i = new Intent(this, DashboardActivity.class);
            startActivity(i);

        }

        super.onResume();
    }

    /**
     * Inner task tied to this activity so it can call clear and getLogin; it shows pbar before the
     * request and hides it after, so it must be started on the UI thread.
     */
    public class RAdapter extends AsyncTask<String, Void, String> {
        ProgressBar pd;
        URL url;
        Context c;
        String link="http://admin.listings-host.example/android-apis/customerRegister.php";
        public  RAdapter(Context c,ProgressBar pd){
            this.c = c;
            this.pd=pd;
        }

        @Override
        protected void onPreExecute() {
            pd.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            String user = args[0];
            String mail = args[1];
            String phone = args[2];
            String pass = args[3];

            try {
                // Builds a form-encoded body with UTF-8 escaping, e.g. a name "guest one" becomes
                // username=guest+one.
                String data  = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(user, "UTF-8") + "&"
                        + URLEncoder.encode("user_mail", "UTF-8") + "=" + URLEncoder.encode(mail, "UTF-8")+ "&"
                        + URLEncoder.encode("user_phone", "UTF-8") + "=" + URLEncoder.encode(phone, "UTF-8")+ "&"
                        + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(pass, "UTF-8");

                url = new URL(link);
                //connect to url
                URLConnection conn = url.openConnection();
                // Enabling output makes the connection send a request body, which for HTTP turns
                // the request into a POST.
                conn.setDoOutput(true);

                //buffer the outgoing and incoming server responses
                OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream());

                //send the data
                os.write(data);
                os.flush();
                // The body must be written and closed before getInputStream, which completes the
                // request and waits for the reply.
                os.close();

                //read incoming data
                StringBuffer sb =new StringBuffer();

                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line;
                // Lines are joined without separators, so a one-line reply such as 100 arrives
                // exactly as the case labels expect.
                while((line=br.readLine())!=null){
                    sb.append(line);
                }
                br.close();

                return sb.toString();
            } catch (Exception e) {
                // Any failure becomes text starting with Error, which falls to the default case
                // and is shown as is; this method never returns null, which the string switch
                // below relies on.
                return new String("Error "+e.getMessage());
            }

        }

        @Override
        protected void onPostExecute(String result) {
            pd.setVisibility(View.GONE);
            String msg;

            //check responses from server
            switch (result){
                case "100":
                    msg="Registration Successful";
                    //clear form
                    clear();
                    // Success path clears the form first, then leaves for the login screen.
                    getLogin(c);
                    break;
                case "200":
                    msg="User Already exists";
                    break;
                case "400":
                    msg="Unable to add user";
                    break;
                case "404":
                    msg="You've not submitted some details";
                    break;
                default:
                    msg=result;
                    break;
            }

            Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
        }



    }
    /**
     * Opens LoginActivity from this activity; the context argument is not used.
     */
    public void getLogin(Context c){
        Intent i = new Intent(this,LoginActivity.class);
        startActivity(i);
    }
}
