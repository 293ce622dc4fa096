/*
 * Lets a merchant edit an existing advert. onCreate fills the form and four picture slots from the
 * intent extras, starts the town list download and tracks the chosen town. Tapping a picture opens
 * the gallery, and onActivityResult puts the pick in that slot and ticks its checkbox; tapping a
 * checkbox clears it and reloads the advert's own picture. On save, onClick gathers and scales the
 * four shown bitmaps, checks the text fields and hands everything to UpdateImage, which posts it
 * as a URL-encoded form in the background and shows the server's reply.
 */
package ke.co.msafari.msafari;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * One listener serves every picture, every checkbox and the save button, and onClick tells them
 * apart by view id.
 */
public class EditAdActivity extends AppCompatActivity implements View.OnClickListener{
    //declare widgets
    private RecyclerView recyclerView;
    /**
     * Each box records whether its slot holds a newly picked gallery image (checked) or the
     * advert's original loaded by Glide (unchecked). The save step reads it to choose how to pull
     * the bitmap out of the slot.
     */
    CheckBox edit_one,edit_two,edit_three,edit_four;
    EditText title,price,description;//new ad fields
    TextView fCategory,fLocation;
    EditText tx;
    RadioGroup category;
    RadioButton categorySelected;
    EditText contactPhone;
    Button saveAd;
    /**
     * Picture slots one to four, paired in order with edit_one to edit_four, imgOne to imgFour and
     * request codes image_one to image_four.
     */
    ImageView one,two, three, four;
    Spinner spinner;
    //
    //new ad fields
    String SCategory,town,Stitle,Sdescription,Sprice,SContact;
    /**
     * Wrappers around the text inputs, so an empty field can show its error under the input on
     * save.
     */
    TextInputLayout ILTitle,ILDesc,ILPrice,IPphone;
    //
    //url to get towns
    String url = null;
    /**
     * imgOne to imgFour keep the image addresses from the extras, so a slot can be reloaded with
     * its original picture later.
     */
    String imgOne,imgTwo,imgThree,imgFour,adID,sender,merchant,categoryname;
    /**
     * Filled from the slots when save is pressed and scaled before being handed to UpdateImage;
     * each stays null until a save reaches that step.
     */
    Bitmap image1 = null;
    Bitmap image2 = null;
    Bitmap image3 = null;
    Bitmap image4 = null;
    //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ad);
        //enable up navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //let's get data
        Bundle bundle = getIntent().getExtras();
        // Every later getString depends on the launching intent carrying extras; these keys must
        // match what the opening screen puts in.
        adID = bundle.getString("Advert_Id");
        String adtitle = bundle.getString("Title");
        String ad_desc = bundle.getString("Desc");
        imgOne = bundle.getString("image_one");
        imgTwo = bundle.getString("image_two");
        imgThree = bundle.getString("image_three");
        imgFour = bundle.getString("image_four");
        String priceS = bundle.getString("Price");
        String location = bundle.getString("Location");
        String cat = bundle.getString("Category");
        String Phone = bundle.getString("Phone");
        //
        //set activity title
        getSupportActionBar().setTitle("Editing " + adtitle);
        //bind widgets
        recyclerView = (RecyclerView)findViewById(R.id.entList);
        title = (EditText)findViewById(R.id.title);
        price = (EditText)findViewById(R.id.price);
        description = (EditText)findViewById(R.id.description);
        category = (RadioGroup)findViewById(R.id.radioCategory);
        fCategory = (TextView)findViewById(R.id.category);
        fLocation = (TextView)findViewById(R.id.location);
        contactPhone = (EditText)findViewById(R.id.contact_phone);
        saveAd = (Button)findViewById(R.id.loginAD);
        edit_one = (CheckBox)findViewById(R.id.edit_main);
        edit_two = (CheckBox)findViewById(R.id.edit_two);
        edit_three = (CheckBox)findViewById(R.id.edit_three);
        edit_four = (CheckBox)findViewById(R.id.edit_four);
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
        edit_one.setOnClickListener(this);
        edit_two.setOnClickListener(this);
        edit_three.setOnClickListener(this);
        edit_four.setOnClickListener(this);
        saveAd.setOnClickListener(this);
        //
        //bind city spinner
        spinner = (Spinner)findViewById(R.id.spinner);


        //let's bind data to widgets
        title.setText(adtitle);
        price.setText(priceS);
        description.setText(ad_desc);
        fLocation.setText(location);
        //until a town is picked from the list the advert keeps its own
        town = location;
        contactPhone.setText(Phone);
        //let's handle category
        switch (cat) {
            // Maps the numeric category code to a label. Any other code leaves categoryname null,
            // and setText(null) then shows an empty label.
            case "1":
                categoryname = "Travel";
                break;
            case "2":
                categoryname = "Accomodation";
                break;
            case "3":
                categoryname = "Restaurants";
                break;
            case "4":
                categoryname = "Entertainment";
                break;
        }
        fCategory.setText(categoryname);
        //load advert images
        Glide.with(this).load(imgOne).into(one);
        Glide.with(this).load(imgTwo).into(two);
        Glide.with(this).load(imgThree).into(three);
        Glide.with(this).load(imgFour).into(four);
        //
        //let's get towns
        url = "http://admin.travelads.example/android-apis/getTowns.php";
        // The town list request runs as an AsyncTask and is given this activity, the URL and the
        // spinner.
        downloadTown dw = new downloadTown(this,url,sender,spinner);
        dw.execute();
        //let's handle town selected
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Each selection replaces town, which UpdateImage later sends as advert_location.
                town = (String) adapterView.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //
    }

    @Override
    public void onClick(View view) {
        // Picture taps start a gallery pick whose request code names the slot, checkbox taps
        // restore the original picture, and the save button validates and uploads.
        switch (view.getId()){
            case R.id.mainPic:
                // ACTION_PICK on the external image store lets the user choose a picture; the
                // result returns to onActivityResult with request code image_one.
                Intent gallery = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
// Start the Intent
                startActivityForResult(gallery, image_one);
                break;
            case R.id.edit_main:
                // Both branches leave the box unchecked and reload imgOne, so after this tap the
                // slot shows the original picture and save treats it as such.
                if(edit_one.isChecked()){
                    edit_one.setChecked(false);
                    //fetch default image
                    Glide.with(this).load(imgOne).into(one);
                }else{
                    edit_one.setChecked(false);
                    //fetch default image
                    Glide.with(this).load(imgOne).into(one);
                }
                break;
            case R.id.picTwo:
                Intent gallery2 = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
// Start the Intent
                startActivityForResult(gallery2, image_two);
                break;
            case R.id.edit_two:
                if(edit_two.isChecked()){
                    edit_two.setChecked(false);
                    //fetch default image
                    Glide.with(this).load(imgTwo).into(two);
                }else{
                    edit_two.setChecked(false);
                    //fetch default image
                    Glide.with(this).load(imgTwo).into(two);
                }
                break;
            case R.id.picThree:
                Intent gallery3 = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
// Start the Intent
                startActivityForResult(gallery3, image_three);
                break;
            case R.id.edit_three:
                if(edit_three.isChecked()){
                    edit_three.setChecked(false);
                    //fetch default image
                    Glide.with(this).load(imgThree).into(three);
                }else{
                    edit_three.setChecked(false);
                    //fetch default image
                    Glide.with(this).load(imgThree).into(three);
                }
                break;
            case R.id.picFour:
                Intent gallery4 = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
// Start the Intent
                startActivityForResult(gallery4, image_four);
                break;
            case R.id.edit_four:
                if(edit_four.isChecked()){
                    edit_four.setChecked(false);
                    //fetch default image
                    Glide.with(this).load(imgFour).into(four);
                }else{
                    edit_four.setChecked(false);
                    //fetch default image
                    Glide.with(this).load(imgFour).into(four);
                }
                break;
            case R.id.loginAD:
                // The category sent is the label of the checked radio button, not the code the
                // advert arrived with.
                int selectedId = category.getCheckedRadioButtonId();
                categorySelected = (RadioButton) findViewById(selectedId);
                SCategory = categorySelected.getText().toString();
                //let's get edited ad items
                //let's handle the images
                if (edit_one.isChecked()){
                    // A checked box means onActivityResult set a gallery image here with
                    // setImageURI. The cast takes that drawable as a BitmapDrawable to reach its
                    // pixels.
                    image1 = ((BitmapDrawable) one.getDrawable()).getBitmap();
                }else{
                    // An unchecked slot shows the Glide-loaded original, so its bitmap comes out
                    // of Glide's drawable; the result is null while the load is unfinished or
                    // after it failed.
                    image1 = shownBitmap(one);
                }
                if (edit_two.isChecked()){
                    image2 = ((BitmapDrawable) two.getDrawable()).getBitmap();;
                }else{
                    image2 = shownBitmap(two);
                }
                if (edit_three.isChecked()){
                    image3 = ((BitmapDrawable) three.getDrawable()).getBitmap();;
                }else{
                    image3 = shownBitmap(three);
                }
                if (edit_four.isChecked()){
                    image4 = ((BitmapDrawable) four.getDrawable()).getBitmap();;
                }else{
                    image4 = shownBitmap(four);
                }
                // Stops the save when any slot has no bitmap yet, for example while the third
                // original is still downloading. The user can wait or pick a replacement and press
                // save again.
                if (image1 == null || image2 == null || image3 == null || image4 == null) {
                    Toast.makeText(this, "Wait for the pictures to show, or pick new ones", Toast.LENGTH_LONG).show();
                    break;
                }
                // Each picture is resized to exactly 150 by 150 with filtering, whatever its
                // shape, so a 1200 by 800 photo is squeezed to a square. This bounds the size of
                // every Base64 image in the upload.
                image1 = Bitmap.createScaledBitmap(image1, 150, 150, true);
                image2 = Bitmap.createScaledBitmap(image2, 150, 150, true);
                image3 = Bitmap.createScaledBitmap(image3, 150, 150, true);
                image4 = Bitmap.createScaledBitmap(image4, 150, 150, true);
                //
                Toast.makeText(this,SCategory,Toast.LENGTH_SHORT).show();
                //let's handle other fields
                Stitle = title.getText().toString();
                Sdescription = description.getText().toString();
                Sprice = price.getText().toString();
                SContact = contactPhone.getText().toString();
                SCategory = categorySelected.getText().toString();
                //
                //let's hande empty fields
                if (Stitle.isEmpty() || Sdescription.isEmpty() || Sprice.isEmpty() || SContact.isEmpty()){
                    // Each empty field gets its own error, so several can show at once, and
                    // nothing is sent until all four have text.
                    if(Stitle.isEmpty()) {
                        //let's show error
                        ILTitle.setError("Title cannot be empty");
                    }
                    if(Sdescription.isEmpty()){
                        //let's show error
                        ILDesc.setError("Description cannot be empty");
                    }
                    if(Sprice.isEmpty()){
                        //let's show error
                        ILPrice.setError("Price cannot be empty");
                    }
                    if(SContact.isEmpty()){
                        //let's show error
                        IPphone.setError("Phone cannot be empty");
                    }
                }else{
                    //all good
                    //let's sync the ad
                    Toast.makeText(getApplicationContext(),SCategory,Toast.LENGTH_LONG).show();
                    //here we try to fetch user data from shared prefs
                    Constants.sharedpreferences = getSharedPreferences("MSAFARI_PREF ",Context.MODE_PRIVATE);
                    // The preference file name, trailing space included, has to match the one the
                    // other screens use, or the stored phone number is not found. It is sent as
                    // merchant_id.
                    merchant = Constants.sharedpreferences.getString("phoneKey",null);
                    new UpdateImage(EditAdActivity.this,town,image1,image2,image3,image4,Stitle,Sdescription,Sprice,SCategory,merchant,adID,SContact).execute();
                }
                break;
        }
    }
    //

    //the picture Glide shows in an image view, also inside its cross-fade; null while it still loads or when it failed
    static Bitmap shownBitmap(ImageView v) {
        Drawable d = v.getDrawable();
        // While Glide fades an image in, the view holds a TransitionDrawable; layer 1 is the
        // incoming picture, so taking it gives the final image even mid-fade.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        // getCurrent resolves a container drawable to the one actually being drawn; a missing
        // drawable stays null.
        d = d == null ? null : d.getCurrent();
        // Only a GlideBitmapDrawable yields a bitmap. A placeholder, an error drawable or a
        // gallery image set with setImageURI gives null, which is why checked slots are read by
        // the cast in onClick instead.
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }

    /**
     * Runs the upload off the main thread. onPreExecute shows a blocking dialog, doInBackground
     * encodes the four bitmaps and posts them with the text values, and onPostExecute shows the
     * returned text and closes the dialog.
     */
    private class UpdateImage extends AsyncTask<Void,Void,String> {
        //let's declare required vars
        Context c;
        /**
         * Not cancelable, so it stays up for the whole request; only onPostExecute dismisses it.
         */
        ProgressDialog pd;
        String location,advert_title,advert_description,advert_price,advert_category,merchant_id,name,advert_ID,SContact;
        String encodedImage1_name,encodedImage2_name,encodedImage3_name,encodedImage4_name;
        Bitmap image1,image2,image3,image4;
        //
        //let's defing the constructor
        public UpdateImage(Context c, String location, Bitmap image1, Bitmap image2, Bitmap image3, Bitmap image4, String advert_title, String advert_description, String advert_price, String advert_category, String merchant_id,  String advert_ID,String SContact) {
            this.c = c;
            this.location = location;
            this.image1 = image1;
            this.image2 = image2;
            this.image3 = image3;
            this.image4 = image4;
            this.advert_title = advert_title;
            this.advert_description = advert_description;
            this.advert_price = advert_price;
            this.advert_category = advert_category;
            this.merchant_id = merchant_id;
            this.advert_ID = advert_ID;
            this.SContact = SContact;
        }
        //

        @Override
        public void onPreExecute() {
            pd = new ProgressDialog(c);
            pd.setTitle("Updating advert");
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Convert bitmap to byte array
            //here we convert image one
            ByteArrayOutputStream byteStream1 = new ByteArrayOutputStream();
            // One stream per picture, so each JPEG is encoded and sent as its own form value.
            ByteArrayOutputStream byteStream2 = new ByteArrayOutputStream();
            ByteArrayOutputStream byteStream3 = new ByteArrayOutputStream();
            ByteArrayOutputStream byteStream4 = new ByteArrayOutputStream();
            // Quality 100 keeps full JPEG quality. Base64.DEFAULT output contains line breaks and
            // '+', '/' and '=' characters, all of which URLEncoder escapes when the form body is
            // built.
            image1.compress(Bitmap.CompressFormat.JPEG,100,byteStream1);
            String encodedImage1 = Base64.encodeToString(byteStream1.toByteArray(), Base64.DEFAULT);
            //
            //here we convert image two
            image2.compress(Bitmap.CompressFormat.JPEG,100,byteStream2);
            String encodedImage2 = Base64.encodeToString(byteStream2.toByteArray(), Base64.DEFAULT);
            //
            //here we convert image three
            image3.compress(Bitmap.CompressFormat.JPEG,100,byteStream3);
            String encodedImage3 = Base64.encodeToString(byteStream3.toByteArray(), Base64.DEFAULT);
            //
            //here we convert image four
            image4.compress(Bitmap.CompressFormat.JPEG,100,byteStream4);
            String encodedImage4 = Base64.encodeToString(byteStream4.toByteArray(), Base64.DEFAULT);
            //

            //time to send to server
            try {
                URL url = new URL("http://admin.travelads.example/android-apis/editAdvert.php");
                URLConnection conn = url.openConnection();
                // setDoOutput(true) makes the HTTP connection send a request body, which turns the
                // request into a POST.
                conn.setDoOutput(true);
                // Only the connect step is bounded, to 25 seconds; no read timeout is set here.
                conn.setConnectTimeout(25000);

                //
                OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream());

                //here we populate our data
                String data = URLEncoder.encode("advert_title", "UTF-8") + "=" + URLEncoder.encode(advert_title, "UTF-8")+"&"+
                              URLEncoder.encode("advert_ID", "UTF-8") + "=" + URLEncoder.encode(advert_ID, "UTF-8")+"&"+
                              URLEncoder.encode("advert_description", "UTF-8") + "=" + URLEncoder.encode(advert_description, "UTF-8")+"&"+
                              URLEncoder.encode("advert_location", "UTF-8") + "=" + URLEncoder.encode(location, "UTF-8")+"&"+
                              URLEncoder.encode("advert_price", "UTF-8") + "=" + URLEncoder.encode(advert_price, "UTF-8")+"&"+
                              URLEncoder.encode("advert_category", "UTF-8") + "=" + URLEncoder.encode(advert_category, "UTF-8")+"&"+
                              URLEncoder.encode("merchant_id", "UTF-8") + "=" + URLEncoder.encode(merchant_id, "UTF-8") + "&" +
                              URLEncoder.encode("contact_phone", "UTF-8") + "=" + URLEncoder.encode(SContact, "UTF-8") + "&" +
                              URLEncoder.encode("image_one", "UTF-8") + "=" + URLEncoder.encode(encodedImage1, "UTF-8") + "&" +
                              URLEncoder.encode("image_two", "UTF-8") + "=" + URLEncoder.encode(encodedImage2, "UTF-8") + "&" +
                              URLEncoder.encode("image_three", "UTF-8") + "=" + URLEncoder.encode(encodedImage3, "UTF-8") + "&" +
                              URLEncoder.encode("image_four", "UTF-8") + "=" + URLEncoder.encode(encodedImage4, "UTF-8");
                //
                os.write(data);
                // The whole form body, all four images included, is built in memory as one string.
                // Flushing and closing the writer completes the request before the reply is read.
                os.flush();
                os.close();

                // Opening the input stream waits for the server's reply to the posted form.
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer sb = new StringBuffer();
                String line = null;

                // Lines are joined without separators, so a multi-line reply shows as one line in
                // the toast.
                while ((line = br.readLine()) != null){

                    sb.append(line);

                }
                br.close();
                return sb.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // A network failure becomes a visible "Error ..." result instead of an exception,
                // so onPostExecute still runs and dismisses the dialog.
                return new String("Error "+e.getMessage());
            }
            // Reached only after one of the two exceptions above, which are printed rather than
            // reported to the user.
            return "Nothing happened";
        }

        @Override
        protected void onPostExecute(String result) {
            // Whatever came back is shown: the server's reply, the error text or the fallback
            // message.
            Toast.makeText(c,result,Toast.LENGTH_LONG).show();
            pd.setMessage(result);
            pd.dismiss();
        }
    }
    //

    //declare constants
    private static final int image_one = 1;
    /**
     * Request codes for the gallery picks, one per slot. onActivityResult matches them to put the
     * image into the right view.
     */
    private static final int image_two= 2;
    private static final int image_three = 3;
    private static final int image_four = 4;
    //

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        //
        if((resultCode == Activity.RESULT_OK) && (data != null)){
            // Only a successful pick with data gets here; cancelling the gallery falls to the else
            // branch and shows the problem toast.
            Uri selectedImage = data.getData();
            switch (requestCode){

                //start image one case
                case image_one:
                    //let's load the image
                    one.setImageURI(selectedImage);
                    // Ticking the box makes the save step read this slot as a BitmapDrawable
                    // instead of through shownBitmap.
                    edit_one.setChecked(true);

                    break;

                //end image one case
                //start image two case
                case image_two:
                    //let's load the image
                    two.setImageURI(selectedImage);
                    edit_two.setChecked(true);
                    break;
                //end image two case
                //image three
                case image_three:
                    three.setImageURI(selectedImage);
                    edit_three.setChecked(true);
                    break;
                //image four
                case image_four:
                    four.setImageURI(selectedImage);
                    edit_four.setChecked(true);
                    break;
                // A request code other than the four picks also shows the problem toast.
                default:
                    //
                    Toast.makeText(getApplicationContext(),"We have a problem",Toast.LENGTH_LONG).show();
                    //
                    break;
            }

        }else{
            //we need to display error
            Toast.makeText(getApplicationContext(),"We have a problem",Toast.LENGTH_LONG).show();
            //
        }
        //
    }
}
