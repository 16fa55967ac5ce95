/*
 * Shows the splash layout and, after 1500 ms posted on a Handler on the main thread, opens the
 * start screen and finishes itself, so back from the start screen does not return here.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;

public class FLOWER_SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(FLOWER_SplashActivity.this, FLOWER_StartActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1500);
    }

}
