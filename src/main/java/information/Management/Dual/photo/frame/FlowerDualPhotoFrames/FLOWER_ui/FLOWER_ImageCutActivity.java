/*
 * Lets the user crop the image at AppConstants.imagePath, pick an aspect ratio or shape, rotate
 * it, and pass the result back through AppConstants.croppedBitmap. onCreate loads the bitmap into
 * the crop view, and every crop button reaches onCropButtonClick through onClick. Done first asks
 * the ad object to show an ad. Only when the ad is hidden or not displayed does it store the crop,
 * set RESULT_OK and finish, so croppedBitmap is written only on the path that sets that result.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.isseiaoki.simplecropview.CropImageView;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;

import java.io.File;

import unnamed.AppConstants;
import unnamed.BitmapLoader;

public class FLOWER_ImageCutActivity extends AppCompatActivity implements View.OnClickListener {
    public CropImageView cropView;
    public Activity activity = this;
    public Bitmap bitmap;
    public StartAppAd startAppAd = new StartAppAd(this);
    public LinearLayout bannerLayout;

    /**
     * Maps each button id to a crop-view action; an id not in the switch does nothing.
     */
    public final void onCropButtonClick(View view) {
        switch(view.getId()) {
            case R.id.button16_9:
                this.cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.button1_1:
                this.cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button3_4:
                this.cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                this.cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.button9_16:
                this.cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.buttonCancel:
                this.onBackPressed();
                break;
            case R.id.buttonCircle:
                this.cropView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
            case R.id.buttonCustom:
                // The custom frame is held at a 7:5 width-to-height ratio.
                this.cropView.setCustomRatio(7, 5);
                break;
            case R.id.buttonDone:
                // The crop is taken in the ad callbacks, not here. adDisplayed and adClicked do
                // nothing, so the screen stays open until the ad is hidden or reports that it was
                // not displayed.
                this.startAppAd.showAd(new AdDisplayListener() {
                    public void adDisplayed(Ad ad) {
                    }
                    public void adClicked(Ad ad) {
                    }
                    public void adNotDisplayed(Ad ad) {
                        // getCroppedBitmap reads the frame as it stands at that moment, after any
                        // rotation or ratio change.
                        AppConstants.croppedBitmap = FLOWER_ImageCutActivity.this.cropView.getCroppedBitmap();
                        FLOWER_ImageCutActivity.this.setResult(RESULT_OK);
                        FLOWER_ImageCutActivity.this.finish();
                    }
                    public void adHidden(Ad ad) {
                        AppConstants.croppedBitmap = FLOWER_ImageCutActivity.this.cropView.getCroppedBitmap();
                        FLOWER_ImageCutActivity.this.setResult(RESULT_OK);
                        FLOWER_ImageCutActivity.this.finish();
                    }
                });
                break;
            case R.id.buttonFitImage:
                this.cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.buttonFree:
                this.cropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.buttonRotateLeft:
                // ROTATE_M90D turns the image by -90 degrees and ROTATE_90D by +90.
                this.cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                this.cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        }

    }

    /**
     * Makes the layout's toolbar the action bar with an up arrow; onOptionsItemSelected routes
     * that arrow to onBackPressed.
     */
    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle(this.getString(R.string.ImageCutActivity));
    }

    /**
     * The ad object handles back first, then the activity finishes without setting a result.
     * Cancel, the up arrow and system back therefore all leave with the default canceled result.
     */
    public void onBackPressed() {
        this.startAppAd.onBackPressed();
        super.onBackPressed();
    }

    public void onClick(View view) {
        this.onCropButtonClick(view);
    }

    /**
     * bindCropViews must run before the load below, because the load writes into cropView.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.flower_activity_image_cut);
        bannerLayout = this.findViewById(R.id.baannnerbottom);
        if (this.isNetworkAvailable()) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        this.setupToolbar();
        this.bindCropViews();

        // A failed load is told to the user and leaves with no result set, so the caller adds
        // nothing.
        try {
            this.bitmap = (new BitmapLoader(this.activity)).load(new File(AppConstants.imagePath));
            this.cropView.setImageBitmap(this.bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity, "Image could not be opened.", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The ad object is paused and resumed together with the screen.
     */
    public void onPause() {
        super.onPause();
        this.startAppAd.onPause();
    }

    public void onResume() {
        super.onResume();
        this.startAppAd.onResume();
    }

    /**
     * Registers this activity as the click listener of each crop button; a button not listed here
     * never reaches onCropButtonClick, even if the switch handles its id.
     */
    public final void bindCropViews() {
        this.cropView = this.findViewById(R.id.cropImageView);
        this.findViewById(R.id.buttonDone).setOnClickListener(this);
        this.findViewById(R.id.buttonCancel).setOnClickListener(this);
        this.findViewById(R.id.buttonFitImage).setOnClickListener(this);
        this.findViewById(R.id.button1_1).setOnClickListener(this);
        this.findViewById(R.id.button3_4).setOnClickListener(this);
        this.findViewById(R.id.button4_3).setOnClickListener(this);
        this.findViewById(R.id.button9_16).setOnClickListener(this);
        this.findViewById(R.id.button16_9).setOnClickListener(this);
        this.findViewById(R.id.buttonFree).setOnClickListener(this);
        this.findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        this.findViewById(R.id.buttonRotateRight).setOnClickListener(this);
        this.findViewById(R.id.buttonCustom).setOnClickListener(this);
        this.findViewById(R.id.buttonCircle).setOnClickListener(this);
    }

    /**
     * Connected or connecting counts as online; onCreate shows the banner area only then.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService("connectivity");
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
