/*
 * Shows a full-screen splash with an animated text. A background thread waits two seconds, then
 * opens MainActivity and closes this screen so Back does not return to it.
 */
package ke.co.msafari.msafari;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class SplashActivity extends Activity {

    Thread splashTread;

    TextView iText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //do not show action bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //init full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        iText = (TextView)findViewById(R.id.itext);

        //animate textview
        Animation myAnim = AnimationUtils.loadAnimation(this,R.anim.transition);
        iText.startAnimation(myAnim);

        // Declared final so the anonymous thread below can reach it.
        final Intent intent = new Intent(this,MainActivity.class);

        //execute thread
        splashTread = new Thread(){
            @Override
            public void run() {
                try {
                    // Two-second pause, i.e. 2000 ms, while the animation plays.
                    sleep(2000);

                }catch (InterruptedException e){
                    return;
                }finally {
                    //start main activity

                    startActivity(intent);
                    // The finally block runs even after the interrupted return, so MainActivity
                    // opens and the splash finishes in both cases.
                    finish();
                }
            }
        };

        splashTread.start();
    }
    

}
