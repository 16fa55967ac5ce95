/*
 * Home screen with start, creation and rate buttons. Start and creation store their choice in
 * action, then either continue at once or request storage permission with code 102.
 * onRequestPermissionsResult continues on a grant, or on a denial shows a dialog to ask again or
 * to open the app settings. openNextScreen shows a StartApp ad and opens the chosen screen once
 * the ad is hidden or fails to show. The SDK is set up in onCreate, the banner is shown or hidden
 * by connectivity, and leaving takes two back presses.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;

import unnamed.AppConstants;
import unnamed.RateHelper;

public class FLOWER_StartActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView startButton, creationButton, rateButton;
    public LinearLayout bannerContainer;
    public Activity activity = this;
    /**
     * Remembers which button was pressed, 0 for start and 1 for creation, across the asynchronous
     * permission request so the right screen opens after it is granted; kept in the saved state,
     * so a rotation while the prompt is open does not lose it.
     */
    public int action;
    public StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_activity_start);
        // Restores the pending choice after recreation. On a fresh start action keeps its default
        // of 0.
        if (savedInstanceState != null) {
            action = savedInstanceState.getInt("action");
        }

        // Runs on each creation, before any button can lead to showAd.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

        bannerContainer = findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }

        initViews();
    }

    public final void initViews() {
        startButton = findViewById(R.id.start);
        creationButton = findViewById(R.id.creation);
        rateButton = findViewById(R.id.rate);

        startButton.setOnClickListener(this);
        creationButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                // Set before the check because the permission result arrives later, in a separate
                // callback that reads action.
                action = 0;
                checkPermissionAndProceed();
                break;
            case R.id.creation:
                action = 1;
                checkPermissionAndProceed();
                break;
            case R.id.rate:
                RateHelper.rateApp(activity);
                break;
        }
    }

    public void checkPermissionAndProceed() {
        // Checks the single storagePermission but requests the whole storagePermissions array.
        if (ContextCompat.checkSelfPermission(this, AppConstants.storagePermission)
                != PackageManager.PERMISSION_GRANTED) {
            // onRequestPermissionsResult does not compare the request code, so it handles any
            // permission result this activity receives.
            ActivityCompat.requestPermissions(this, AppConstants.storagePermissions, 102);
        } else {
            onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request returns empty result arrays. In that case nothing happens and the
        // user can tap again.
        if (grantResults.length <= 0) {
            return;
        }
        // Only the first result decides. If several permissions are requested and the first is
        // granted while a later one is denied, the flow still continues.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        } else {
            showStoragePermissionDialog();
        }
    }

    public final void onPermissionGranted() {
        openNextScreen();
    }

    public final void openNextScreen() {
        // Any action other than 0 or 1 opens nothing. This activity is not finished, so back from
        // the next screen returns here.
        if (action == 0) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    // The next screen opens whether the ad was closed or never appeared, so the ad
                    // cannot block navigation.
                    startActivity(new Intent(activity, FLOWER_ImageThemeActivity.class));
                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adClicked(Ad ad) {
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    startActivity(new Intent(activity, FLOWER_ImageThemeActivity.class));
                }
            });
        } else if (action == 1) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    startActivity(new Intent(activity, FLOWER_CreationActivity.class));
                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adClicked(Ad ad) {
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    startActivity(new Intent(activity, FLOWER_CreationActivity.class));
                }
            });

        }
    }

    public void showStoragePermissionDialog() {
        // This returns true after an ordinary denial and false once the user has chosen not to be
        // asked again, in which case only the settings screen can grant it.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                AppConstants.storagePermission)) {
            // Show an explanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_denied));
            builder.setMessage(getString(R.string.permission_storage_save));
            // Yes asks again, and the outcome comes back through onRequestPermissionsResult.
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(
                                    FLOWER_StartActivity.this,
                                    AppConstants.storagePermissions,
                                    102
                            );
                        }
                    });
            // No leaves the user on this screen without the permission.
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do Nothing
                        }
                    });
            builder.show();
        } else {
            // The permission can no longer be requested here, so point the user to the app settings.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_denied));
            builder.setMessage(getString(R.string.permission_storage_save_settings));
            builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", FLOWER_StartActivity.this.getPackageName(), null);
                            intent.setData(uri);
                            // This class does not override onActivityResult, so after returning
                            // from settings the user taps start or creation again, which repeats
                            // the check.
                            startActivityForResult(intent, 102);
                        }
                    });
            // A null listener just dismisses the dialog.
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        return false;
    }

    /**
     * Never reset, so after the first toast any later back press exits, however much later it
     * comes.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // The first press only shows the toast, and the next one passes through to super and
        // closes the screen.
        if (!backPressedOnce) {
            Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "action" key that onCreate reads back.
        outState.putInt("action", action);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad object follows this activity's resume and pause.
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }
}
