/*
 * Shows the image saved at AppConstants.savedImagePath over a blurred copy of itself and lets the
 * user share it through a chooser or straight to one app. onCreate shows or hides the ad banner by
 * connectivity, then initViews wires the buttons to this activity's onClick, loadImage parses the
 * path into imageUri and starts a media scan, and initBackButton hooks the back view. Each share
 * button first rebuilds shareText, then builds an ACTION_SEND intent that carries shareText and
 * imageUri. imageUri is shared state: the scan callback may replace it, so the Uri that is sent
 * depends on whether the scan has finished.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.android.publish.adsCommon.StartAppAd;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;

import java.io.File;

import unnamed.AppConstants;

public class FLOWER_ImageSaveActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used by buildShareText to read the package name for the store link.
     */
    public Activity activity = this;
    public ImageView shareImage, blurImage;
    public Uri imageUri;
    public TextView pathText;
    public String shareSubject;
    /**
     * Stays empty until a share button runs buildShareText.
     */
    public String shareText = "";
    public LinearLayout shareBtn, instagramBtn, whatsappBtn, facebookBtn, backButton, homeButton, bannerContainer;
    /**
     * Receives this activity's back, resume and pause events so the ad SDK can follow the
     * activity's state.
     */
    public StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_activity_share);

        // Visibility is chosen once at creation, so a later change in connectivity leaves the
        // banner as it was.
        bannerContainer = findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            bannerContainer.setVisibility(View.VISIBLE);
        }else {
            bannerContainer.setVisibility(View.GONE);
        }

        // Order matters: loadImage writes to pathText and both image views, and initBackButton
        // uses backButton, and all of these stay null until initViews has looked them up.
        initViews();
        loadImage();
        initBackButton();
    }

    public final void initViews() {
        shareBtn = findViewById(R.id.sharebtn);
        instagramBtn = findViewById(R.id.instagram_btn);
        whatsappBtn = findViewById(R.id.whatsapp_btn);
        facebookBtn = findViewById(R.id.fb_btn);

        shareImage = findViewById(R.id.shareImg);
        blurImage = findViewById(R.id.blurImg);

        backButton = findViewById(R.id.imgBack);
        homeButton = findViewById(R.id.imgHome);
        pathText = findViewById(R.id.txtPath);

        shareBtn.setOnClickListener(this);
        instagramBtn.setOnClickListener(this);
        whatsappBtn.setOnClickListener(this);
        facebookBtn.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    public final void initBackButton() {
        // The back view only finishes the activity and does not go through onBackPressed, so
        // startAppAd is not told of it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    @Override
    public void onBackPressed() {
        // The ad object is told of the back press before super finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    /**
     * Queries the content resolver for the Uri. If no cursor comes back, the Uri's own path is
     * used. Otherwise the DATA column of the first row is read and the cursor is closed.
     */
    public final String getPathFromUri(Uri uri) {
        String result;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            result = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * Asks the media scanner to index the saved file; the completion callback hands the media Uri
     * it reports to the UI thread, where it replaces imageUri, so shares made after the scan
     * finishes send that Uri instead of the parsed path. A scan that finds no Uri keeps the path.
     */
    public void scanImageFile() {
        // imageUri is set by loadImage just before this call.
        if (imageUri != null)
            MediaScannerConnection.scanFile(FLOWER_ImageSaveActivity.this, new String[]{new File(getPathFromUri(imageUri)).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, final Uri uri) {
                    if (uri != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageUri = uri;
                            }
                        });
                    }
                }
            });
    }

    public void buildShareText() {
        // Built from the package the app runs under, so the link points at whatever package id it
        // is installed as.
        String storeLink = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        this.shareText = "Created by :- " + getResources().getString(R.string.app_name) + "\n" + storeLink;
    }

    public final void loadImage() {
        // Uri.parse keeps a bare path as the Uri's string form. That is why
        // String.valueOf(imageUri) below gives back the same path for decodeFile.
        imageUri = Uri.parse( AppConstants.savedImagePath);
        scanImageFile();
        // The raw saved path is shown to the user as it was stored.
        pathText.setText( AppConstants.savedImagePath);
        shareSubject = getString(R.string.app_name);
        // decodeFile returns null when the path cannot be decoded; the backdrop then stays empty.
        Bitmap bmp = BitmapFactory.decodeFile(String.valueOf(imageUri));
        if (bmp != null) {
            // ScriptIntrinsicBlur accepts radii above 0 up to 25, so 24 is close to the strongest
            // blur allowed.
            blurImage.setImageBitmap(blurBitmap(bmp, 24));
        }
        // Loads the full image from the same Uri. The scan may replace imageUri later, but this
        // view keeps what it loaded here.
        shareImage.setImageURI(imageUri);

    }


    /**
     * Returns false when there is no active network, for example in airplane mode, and true when
     * it is connected or still connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        return false;
    }

    public final void shareGeneric() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        // shareSubject is set in loadImage, so it is normally present. It goes into both the SMS
        // body extra and the standard subject extra.
        if (this.shareSubject != null) {
            intent.putExtra("sms_body", this.shareSubject);
            intent.putExtra(Intent.EXTRA_SUBJECT, this.shareSubject);
        }
        intent.setType("image/text");

        // The read grant is added only on API 23 and above, and the same holds in
        // shareToInstagram. shareToFacebook and shareToWhatsapp add no grant.
        if (Build.VERSION.SDK_INT >= 23) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);

        // launch a chooser so the user can select which app to use
        startActivity(Intent.createChooser(intent, "Share image by..."));
    }

    public final void shareToFacebook() {
        // Checks the package manager before starting the activity. shareToWhatsapp instead starts
        // the activity and catches ActivityNotFoundException, and both paths end in a toast.
        if (isFacebookInstalled()) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/text");
            intent.setPackage("com.facebook.katana");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Facebook is not installed in device.", Toast.LENGTH_LONG).show();
        }
    }

    public final boolean isFacebookInstalled() {
        boolean installed = false;
        try {
            // Throws NameNotFoundException when the package is absent, and that exception is the
            // only signal of absence used here.
            getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public final void shareToInstagram() {
        if (isInstagramInstalled()) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/text");
            if (Build.VERSION.SDK_INT >= 23) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setPackage("com.instagram.android");
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Instagram is not installed in device.", Toast.LENGTH_LONG).show();
        }
    }

    public final void shareToWhatsapp() {

        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
        whatsAppIntent.setType("image/text");
        whatsAppIntent.setPackage("com.whatsapp");
        whatsAppIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        whatsAppIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        try {
            // Fails with ActivityNotFoundException when no activity in the target package handles
            // this intent.
            startActivity(whatsAppIntent);
        } catch (ActivityNotFoundException ex) {
            // when the user does not have WhatsApp installed
            Toast.makeText(getApplicationContext(), "WhatsApp is not installed in device.", Toast.LENGTH_LONG).show();
        }
    }

    public final boolean isInstagramInstalled() {
        boolean installed = false;
        try {
            getPackageManager().getApplicationInfo("com.instagram.android", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @SuppressLint("NewApi")
    public final Bitmap blurBitmap(Bitmap bitmap, int radius) {
        try {
            // The copy gives the input the 4-bytes-per-pixel ARGB_8888 layout that matches the
            // U8_4 element of the blur script. If the copy throws, the bitmap passed in is used as
            // it is.
            bitmap = copyBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int finalBitmapWidth = bitmap.getWidth();
        int finalBitmapHeight = bitmap.getHeight();

        // Create another bitmap that will hold the results of the filter.
        Bitmap blurredBitmap = Bitmap.createBitmap(finalBitmapWidth, finalBitmapHeight, Bitmap.Config.ARGB_8888);

        // Create the Renderscript instance that will do the work.
        RenderScript rs = RenderScript.create(getApplicationContext());

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createFromBitmap(rs, blurredBitmap);

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);

        // Set the blur radius
        script.setRadius(radius);

        // Start the Renderscript
        script.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);
        // Destroyed only after copyTo, because the blurred pixels must be read out of the output
        // allocation first.
        rs.destroy();
        return blurredBitmap;
    }

    /**
     * Reads every pixel into an int array and writes it to a fresh ARGB_8888 bitmap. For a
     * 1080×1920 image that is 2,073,600 ints, about 8.3 MB, on top of the new bitmap.
     */
    public final Bitmap copyBitmap(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, output.getWidth(), 0, 0, output.getWidth(), output.getHeight());
        return output;
    }

    public final void handleClick(View v) {
        switch (v.getId()) {

            // CLEAR_TOP drops any activities above an existing start screen in the task, and
            // finish also closes this one.
            case R.id.imgHome:
                Intent intent1 = new Intent(getApplicationContext(), FLOWER_StartActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                break;

            case R.id.fb_btn:
                // The share text is rebuilt on every click before each share. The same happens for
                // the other three share buttons.
                buildShareText();
                shareToFacebook();
                break;

            case R.id.instagram_btn:
                buildShareText();
                shareToInstagram();
                break;

            case R.id.whatsapp_btn:
                buildShareText();
                shareToWhatsapp();
                break;

            case R.id.sharebtn:
                buildShareText();
                shareGeneric();
                break;
        }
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
