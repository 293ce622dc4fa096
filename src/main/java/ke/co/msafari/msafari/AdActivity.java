/*
 * Shows one advert in full. onCreate reads the title, description, four image URLs, merchant,
 * price and phone from the launching intent's extras. It loads each image into its ImageView with
 * Glide, fills the text views and puts the title on the action bar. The phone is kept in a field
 * so callMerchant can later open the dialer with it. In the options menu, the report and mark
 * entries only show a placeholder toast, and the map entry opens Maps.
 */
package ke.co.msafari.msafari;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

public class AdActivity extends AppCompatActivity {
    TextView description,merchant,price,phone;
    String phoneS;
    ImageView pic1,pic2,pic3,pic4;
    String url = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        pic1 = (ImageView)findViewById(R.id.picMain);
        pic2 = (ImageView)findViewById(R.id.secondpic);
        pic3 = (ImageView)findViewById(R.id.thirdPic);
        pic4 = (ImageView)findViewById(R.id.fourTwo);
        description = (TextView)findViewById(R.id.ad_desc);
        merchant = (TextView)findViewById(R.id.merchant_value);
        price = (TextView)findViewById(R.id.price_value);
        phone = (TextView)findViewById(R.id.contact_value);
        // The keys read here, such as Title, Desc and image_one through image_four, must match the
        // extras the launching screen puts in; a missing key yields null.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("Title");
        String ad_desc = bundle.getString("Desc");
        String imgOne = bundle.getString("image_one");
        String imgTwo = bundle.getString("image_two");
        String imgThree = bundle.getString("image_three");
        String imgFour = bundle.getString("image_four");
        String merchantS = bundle.getString("Merchant");
        String priceS = bundle.getString("Price");
        // Stored in a field, not a local, because callMerchant reads it after onCreate returns.
        phoneS = bundle.getString("Phone");
        Glide.with(this).load(imgOne).into(pic1);
        Glide.with(this).load(imgTwo).into(pic2);
        Glide.with(this).load(imgThree).into(pic3);
        Glide.with(this).load(imgFour).into(pic4);
        getSupportActionBar().setTitle(title);
        description.setText(ad_desc);
        merchant.setText(merchantS);
        price.setText(priceS);
        phone.setText(phoneS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ad_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Stays true for the three items handled here; any other item falls to the superclass,
        // whose result is returned.
        boolean retVal = true;
            switch (id){
                case R.id.report:
                    Toast.makeText(this,"Will be added",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.nav_mark:
                    Toast.makeText(this,"Will be added",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.nav_map:
                    Intent i = new Intent(this,Maps.class);
                    startActivity(i);
                    break;
                default: retVal = super.onOptionsItemSelected(item);
            }


        return retVal;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. If no
     * app handles it, the ActivityNotFoundException is caught and a toast is shown. The View
     * argument is unused.
     */
    public void callMerchant(View view){
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneS));
            startActivity(callIntent);
        }catch(ActivityNotFoundException e){
            Toast.makeText(this, "Calling Merchant Failed", Toast.LENGTH_LONG).show();
        }
    }
}
