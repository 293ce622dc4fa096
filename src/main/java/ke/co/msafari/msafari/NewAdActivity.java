/*
 * Builds and posts a new advert. Text fields, a category radio group, a town picked from
 * TownResultActivity and four images picked from the gallery fill the form. Picks come back
 * through onActivityResult, where the request code routes the result to one image view or to the
 * town. On posting, the text fields are checked first and then the town. The four images are
 * scaled and an AsyncTask sends everything, with the merchant phone saved at login, as one
 * form-encoded POST; it then toasts the server's reply.
 */
package ke.co.msafari.msafari;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class NewAdActivity extends AppCompatActivity implements View.OnClickListener{
    //declare widgets
    EditText title,price,description,contactPhone;
    /**
     * Shows the town chosen in TownResultActivity; the value itself is kept in town.
     */
    TextView fLocation;
    RadioGroup category;
    RadioButton categorySelected;
    Button postAd,pickTown;
    ImageView one,two,three,four;
    /**
     * Error holders for the four required text fields.
     */
    TextInputLayout ILTitle,ILDesc,ILPrice,IPphone;
    //
    //new ad fields
    String SCategory,town,Stitle,Sdescription,Sprice,SContact,merchant;
    //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ad);
        //set activity title
        getSupportActionBar().setTitle("New Advert");
        //bind widgets
        title = (EditText)findViewById(R.id.title);
        price = (EditText)findViewById(R.id.price);
        description = (EditText)findViewById(R.id.description);
        category = (RadioGroup)findViewById(R.id.radioCategory);
        fLocation = (TextView)findViewById(R.id.location);
        contactPhone = (EditText)findViewById(R.id.contact_phone);
        postAd = (Button)findViewById(R.id.postAD);
        pickTown = (Button)findViewById(R.id.pickTown);
        one = (ImageView)findViewById(R.id.mainPic);
        two = (ImageView)findViewById(R.id.picTwo);
        three = (ImageView)findViewById(R.id.picThree);
        four = (ImageView)findViewById(R.id.picFour);
        ILTitle = (TextInputLayout)findViewById(R.id.IPTitle);
        ILDesc = (TextInputLayout)findViewById(R.id.IPDesc);
        ILPrice = (TextInputLayout)findViewById(R.id.IPprice);
        IPphone = (TextInputLayout)findViewById(R.id.IPphone);
        //
        //set listeners
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        pickTown.setOnClickListener(this);
        postAd.setOnClickListener(this);
        //
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mainPic:
                // Request codes 1 to 4 tie each gallery result back to the view that was tapped.
                pickImage(image_one);
                break;
            case R.id.picTwo:
                pickImage(image_two);
                break;
            case R.id.picThree:
                pickImage(image_three);
                break;
            case R.id.picFour:
                pickImage(image_four);
                break;
            case R.id.pickTown:
                //the town comes back as the result extra "town"
                Intent towns = new Intent(this,TownResultActivity.class);
                // Uses request code 5, so its result is told apart from the four image picks.
                startActivityForResult(towns, pick_town);
                break;
            case R.id.postAD:
                categorySelected = (RadioButton) findViewById(category.getCheckedRadioButtonId());
                //let's handle the fields
                Stitle = title.getText().toString();
                Sdescription = description.getText().toString();
                Sprice = price.getText().toString();
                SContact = contactPhone.getText().toString();
                // The category sent is the checked radio button's visible label, not an id.
                SCategory = categorySelected.getText().toString();
                //
                //let's hande empty fields
                if (Stitle.isEmpty() || Sdescription.isEmpty() || Sprice.isEmpty() || SContact.isEmpty()){
                    if(Stitle.isEmpty()) {
                        ILTitle.setError("Title cannot be empty");
                    }
                    if(Sdescription.isEmpty()){
                        ILDesc.setError("Description cannot be empty");
                    }
                    if(Sprice.isEmpty()){
                        ILPrice.setError("Price cannot be empty");
                    }
                    if(SContact.isEmpty()){
                        IPphone.setError("Phone cannot be empty");
                    }
                }else if (town == null){
                    Toast.makeText(this,"Please pick a town",Toast.LENGTH_SHORT).show();
                }else{
                    //all good, let's post the ad as the saved merchant
                    Constants.sharedpreferences = getSharedPreferences(Constants.kpref,Context.MODE_PRIVATE);
                    // The merchant is the phone saved at login under Constants.kphone.
                    merchant = Constants.sharedpreferences.getString(Constants.kphone,null);
                    Bitmap[] images = new Bitmap[4];
                    ImageView[] views = {one,two,three,four};
                    // The cast expects a BitmapDrawable in each of the four views. Each image is
                    // scaled with filtering to exactly 150x150, ignoring its aspect ratio; for
                    // example, a 600x400 photo becomes 150x150.
                    for (int i = 0; i < 4; i++){
                        images[i] = Bitmap.createScaledBitmap(((BitmapDrawable) views[i].getDrawable()).getBitmap(), 150, 150, true);
                    }
                    // The activity is passed as the context because the task shows a
                    // ProgressDialog, which needs an activity window.
                    new PostAdvert(NewAdActivity.this,town,images,Stitle,Sdescription,Sprice,SCategory,merchant,SContact).execute();
                }
                break;
        }
    }

    /**
     * The picked image's content URI comes back as data.getData() under the given request code.
     */
    private void pickImage(int requestCode){
        Intent gallery = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, requestCode);
    }

    /**
     * Carries its own copies of the form values, so edits made after posting starts do not change
     * what is sent.
     */
    private class PostAdvert extends AsyncTask<Void,Void,String> {
        Context c;
        ProgressDialog pd;
        String location,advert_title,advert_description,advert_price,advert_category,merchant_id,SContact;
        Bitmap[] images;

        public PostAdvert(Context c, String location, Bitmap[] images, String advert_title, String advert_description, String advert_price, String advert_category, String merchant_id, String SContact) {
            this.c = c;
            this.location = location;
            this.images = images;
            this.advert_title = advert_title;
            this.advert_description = advert_description;
            this.advert_price = advert_price;
            this.advert_category = advert_category;
            this.merchant_id = merchant_id;
            this.SContact = SContact;
        }

        @Override
        public void onPreExecute() {
            pd = new ProgressDialog(c);
            pd.setTitle("Posting advert");
            pd.setMessage("Please wait...");
            // Not cancelable, so the dialog stays up until the reply is handled.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // names[i] pairs with images[i]; image_one is the mainPic view.
            String[] names = {"image_one","image_two","image_three","image_four"};
            try {
                // The result has the form
                // advert_title=...&advert_description=...&advert_location=..., with each key and
                // value URL-encoded, for example "Nairobi Hotel" as "Nairobi+Hotel".
                String data = URLEncoder.encode("advert_title", "UTF-8") + "=" + URLEncoder.encode(advert_title, "UTF-8")+"&"+
                              URLEncoder.encode("advert_description", "UTF-8") + "=" + URLEncoder.encode(advert_description, "UTF-8")+"&"+
                              URLEncoder.encode("advert_location", "UTF-8") + "=" + URLEncoder.encode(location, "UTF-8")+"&"+
                              URLEncoder.encode("advert_price", "UTF-8") + "=" + URLEncoder.encode(advert_price, "UTF-8")+"&"+
                              URLEncoder.encode("advert_category", "UTF-8") + "=" + URLEncoder.encode(advert_category, "UTF-8")+"&"+
                              URLEncoder.encode("merchant_id", "UTF-8") + "=" + URLEncoder.encode(merchant_id, "UTF-8") + "&" +
                              URLEncoder.encode("contact_phone", "UTF-8") + "=" + URLEncoder.encode(SContact, "UTF-8");
                //the images go as base64 JPEG
                for (int i = 0; i < 4; i++){
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    // JPEG at quality 100, then Base64 DEFAULT, which breaks lines every 76
                    // characters. The URL encoding that follows turns "+", "/", "=" and those
                    // newlines into %2B, %2F, %3D and %0A.
                    images[i].compress(Bitmap.CompressFormat.JPEG,100,byteStream);
                    String encodedImage = Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
                    data += "&" + names[i] + "=" + URLEncoder.encode(encodedImage, "UTF-8");
                }

                URL url = new URL("http://admin.travelads.example/android-apis/newAdvert.php");
                URLConnection conn = url.openConnection();
                // Enabling output makes the HTTP request a POST.
                conn.setDoOutput(true);
                // The 25-second limit covers only making the connection, not reading the reply.
                conn.setConnectTimeout(25000);
                OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream());
                os.write(data);
                os.flush();
                // Closing the writer ends the request body before the reply is read.
                os.close();

                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer sb = new StringBuffer();
                String line = null;
                // Reply lines are joined without separators.
                while ((line = br.readLine()) != null){
                    sb.append(line);
                }
                return sb.toString();

            } catch (IOException e) {
                // An IOException, a timeout included, becomes "Error <message>" and is toasted
                // like any reply.
                return new String("Error "+e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The raw reply is shown and the activity stays open with the form as it was.
            Toast.makeText(c,result,Toast.LENGTH_LONG).show();
            pd.dismiss();
        }
    }

    //declare constants
    private static final int image_one = 1;
    private static final int image_two= 2;
    private static final int image_three = 3;
    private static final int image_four = 4;
    /**
     * These five codes must stay distinct, because onActivityResult switches on them.
     */
    private static final int pick_town = 5;
    //

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is used; anything else, such as leaving the
        // picker without a choice, shows a toast and changes nothing.
        if((resultCode == Activity.RESULT_OK) && (data != null)){
            switch (requestCode){
                case image_one:
                    one.setImageURI(data.getData());
                    break;
                case image_two:
                    two.setImageURI(data.getData());
                    break;
                case image_three:
                    three.setImageURI(data.getData());
                    break;
                case image_four:
                    four.setImageURI(data.getData());
                    break;
                case pick_town:
                    // TownResultActivity returns the town in the "town" extra; it is kept for the
                    // check at posting and shown in fLocation.
                    town = data.getStringExtra("town");
                    fLocation.setText(town);
                    break;
            }
        }else{
            Toast.makeText(getApplicationContext(),"We have a problem",Toast.LENGTH_LONG).show();
        }
    }
}
