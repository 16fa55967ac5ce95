/*
 * Shows the app's saved images in a two-column grid read from the media store, and lets the user
 * open one full size, share it, or delete one or all of them. onCreate binds the views, fills the
 * grid and wires the back and delete clicks. showImage switches to single-image mode: it shows the
 * bottom bar, puts the file name in the title and installs the share handlers. The title text
 * doubles as the mode flag, equal to the Album string only in grid mode, and back and delete
 * handling test it. shareUri is seeded from AppConstants.imagePath, read by every share path and
 * may be replaced later by a media scan.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_util.FLOWER_TouchImageView;
import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.CreationAdapter;

public class FLOWER_CreationActivity extends AppCompatActivity {
    public Activity activity = this;
    public StartAppAd startAppAd = new StartAppAd(this);
    public RecyclerView recyclerView;
    public CreationAdapter adapter;
    /**
     * Filled by queryImages and handed to each new adapter; removeFileFromGallery clears it.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * selectedUri and selectedPosition are set by showImage and read by the single-image delete
     * dialog.
     */
    public Uri selectedUri;
    public int selectedPosition;
    /**
     * Of these columns, only _data is read, as the image's file path.
     */
    public String[] projection = new String[]{"_id", "bucket_display_name", "_display_name", "_data"};
    /**
     * The ? is bound to the app_name string, so only images in a bucket with that name are listed.
     */
    public String selectionClause = "bucket_display_name = ?";
    public LinearLayout backLayout;
    public LinearLayout bannerLayout;
    public LinearLayout deleteLayout;
    public RelativeLayout bottomLayout;
    public TextView emptyText;
    public TextView titleText;
    public FLOWER_TouchImageView fullImageView;
    public Intent shareIntent;
    public Uri shareUri;
    /**
     * Rebuilt by buildShareText before every share click.
     */
    public String shareText;
    public String appName;
    public LinearLayout instagramButton;
    public LinearLayout whatsappButton;
    public LinearLayout facebookButton;
    public LinearLayout shareButton;

    /**
     * Joins the app name with a store listing built from this package's name, so the text follows
     * whatever package is installed.
     */
    public void buildShareText() {
        String appPackageName = this.activity.getPackageName();
        this.shareText = "Created by :- " + this.activity.getResources().getString(R.string.app_name) + "\n" + ("http://play.google.com/store/apps/details?id=" + appPackageName);
    }

    /**
     * Leaves single-image mode; restoring the Album title is what onBackPressed later checks to
     * know the grid is showing again.
     */
    public void resetTitle() {
        this.bottomLayout.setVisibility(View.GONE);
        this.titleText.setText(this.getString(R.string.Album));
    }

    /**
     * Re-reads the media store and replaces the adapter instead of reusing the old one, so each
     * call reflects current content; with 0 images the empty text shows and the delete button
     * becomes invisible.
     */
    public final void refreshGallery() {
        this.queryImages();
        this.adapter = new CreationAdapter(this.activity, this.imagePaths);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
        this.recyclerView.setAdapter(this.adapter);
        if (this.imagePaths.size() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
        } else {
            this.emptyText.setVisibility(View.GONE);
        }
        this.resetTitle();
        this.updateDeleteVisibility(this.imagePaths.size());
        this.titleText.setText(this.getString(R.string.Album));
    }

    /**
     * True only when an active network exists and is connected or connecting; onCreate uses it to
     * show or collapse the banner area.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService("connectivity");
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public void showEmptyMessage() {
        this.emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the target package; a NameNotFoundException means not installed, so the caller
     * shows a toast instead of starting an intent.
     */
    public final boolean isFacebookInstalled() {
        boolean installed = false;
        try {
            this.activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    public final boolean isInstagramInstalled() {
        boolean installed = false;
        try {
            this.activity.getPackageManager().getApplicationInfo("com.instagram.android", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout when the count is 0.
     */
    public void updateDeleteVisibility(int size) {
        if (size == 0) {
            this.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            this.deleteLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends shareText and shareUri straight to the one target package, with no chooser, and only
     * after confirming it is installed.
     */
    public final void shareToFacebook() {
        if (this.isFacebookInstalled()) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/text");
            intent.setPackage("com.facebook.katana");
            intent.putExtra("android.intent.extra.TEXT", this.shareText);
            intent.putExtra("android.intent.extra.STREAM", this.shareUri);
            this.activity.startActivity(intent);
        } else {
            Toast.makeText(this.activity, "Facebook is not installed in device.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Any title other than the Album string means an image is open, so back only returns to the
     * grid; in grid mode back leaves the screen.
     */
    public void onBackPressed() {
        if (this.titleText.getText().equals(this.getString(R.string.Album))) {
            super.onBackPressed();
        } else {
            this.resetTitle();
        }

    }

    /**
     * bindViews must run before refreshGallery and setClickListeners, because both use the views
     * it finds.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.flower_activity_creation);
        bannerLayout = this.findViewById(R.id.baannnerbottom);
        if (this.isNetworkAvailable()) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        this.bindViews();
        this.refreshGallery();
        this.setClickListeners();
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
     * Replaces shareUri with the URI the media scanner reports once the scan finishes; the
     * callback arrives later on the scanner's thread and hands the URI to the UI thread, so a share
     * made before then, or after a scan that found no URI, still sends the earlier URI.
     */
    public void scanSharedFile() {
        if (this.shareUri != null) {
            File file = new File(this.getPathFromUri(this.shareUri));
            MediaScannerConnection.scanFile(FLOWER_CreationActivity.this.activity, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, final Uri uri) {
                    if (uri != null) {
                        FLOWER_CreationActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                FLOWER_CreationActivity.this.shareUri = uri;
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Works like the other pinned share and also checks installation first.
     */
    public final void shareToInstagram() {
       if (this.isInstagramInstalled()) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/text");
            // The read grant lets the receiving app read the shared URI.
            if (Build.VERSION.SDK_INT >= 23) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.putExtra("android.intent.extra.TEXT", this.shareText);
            intent.putExtra("android.intent.extra.STREAM", this.shareUri);
            intent.setPackage("com.instagram.android");
            this.activity.startActivity(intent);
        } else {
            Toast.makeText(this.activity, "Instagram is not installed in device.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Lets the user pick any app that accepts the send action; appName, set in bindViews, fills
     * the subject and sms_body extras when it is non-null.
     */
    public final void shareGeneric() {
        Intent sharingIntent = new Intent("android.intent.action.SEND");
        if (this.appName != null) {
            sharingIntent.putExtra("sms_body", this.appName);
            sharingIntent.putExtra("android.intent.extra.SUBJECT", this.appName);
        }

        sharingIntent.setType("image/text");
        if (Build.VERSION.SDK_INT >= 23) {
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        sharingIntent.putExtra("android.intent.extra.TEXT", this.shareText);
        sharingIntent.putExtra("android.intent.extra.STREAM", this.shareUri);
        this.activity.startActivity(Intent.createChooser(sharingIntent, "Share image by..."));
    }

    /**
     * Unlike the other pinned shares, it does not check the package first. If the target is
     * missing, startActivity throws ActivityNotFoundException and the catch turns it into a toast.
     */
    public final void shareToWhatsapp() {
        Intent whatsappIntent = new Intent("android.intent.action.SEND");
        whatsappIntent.setType("image/text");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra("android.intent.extra.TEXT", this.shareText);
        whatsappIntent.putExtra("android.intent.extra.STREAM", this.shareUri);

        try {
            this.activity.startActivity(whatsappIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.activity, "WhatsApp is not installed in device.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Besides finding the views, it seeds shareUri from AppConstants.imagePath and starts a scan,
     * so shareUri may be replaced by the media store's URI before the user shares.
     */
    public final void bindViews() {
        this.recyclerView = this.findViewById(R.id.recyclerView);
        this.emptyText = this.findViewById(R.id.noImage);
        this.bottomLayout = this.findViewById(R.id.layBottom);
        this.backLayout = this.findViewById(R.id.layBack);
        this.deleteLayout = this.findViewById(R.id.layDelete);
        this.titleText = this.findViewById(R.id.txtTitle);
        this.fullImageView = this.findViewById(R.id.imgFull);
        this.instagramButton = this.findViewById(R.id.instagram_btn);
        this.whatsappButton = this.findViewById(R.id.whatsapp_btn);
        this.facebookButton = this.findViewById(R.id.fb_btn);
        this.shareButton = this.findViewById(R.id.sharebtn);
        this.shareUri = Uri.parse(AppConstants.imagePath);
        this.scanSharedFile();
        this.appName = this.getString(R.string.app_name);
    }

    /**
     * The share buttons are not wired here; showImage gives them new listeners each time an image
     * opens.
     */
    public final void setClickListeners() {
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FLOWER_CreationActivity.this.onBackPressed();
            }
        });
        this.deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FLOWER_CreationActivity.this.onDeleteClick();
            }
        });
    }

    /**
     * Yes deletes every file in the app folder, and No only dismisses.
     */
    public final void showDeleteAllDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        FLOWER_CreationActivity.this.deleteAllImages();
                        dialog.dismiss();
                }

            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("Are you sure to delete all images?");
        builder.setPositiveButton("Yes", dialogClickListener);
        builder.setNegativeButton("No", dialogClickListener);
        builder.show();
    }

    // With a single image open the bottom bar is shown and only that image is deleted
    public final void onDeleteClick() {
        if (this.bottomLayout.getVisibility() == View.VISIBLE) {
            this.showDeleteDialog();
        } else {
            this.showDeleteAllDialog();
        }

    }

    /**
     * Deletes each entry of the app_name folder under external storage and calls
     * removeFileFromGallery after each one. With three files, for example, that call runs three
     * times, and each time it clears the list and shows the empty text. If the folder is not a
     * directory, nothing happens.
     */
    public void deleteAllImages() {
        String dir = Environment.getExternalStorageDirectory().toString() + File.separator + this.getResources().getString(R.string.app_name);
        File appDir = new File(dir);
        if (appDir.isDirectory()) {
            String[] files = appDir.list();

            for(int i = 0; i < files.length; ++i) {
                File oldFile = new File(appDir, files[i]);
                oldFile.delete();
                this.removeFileFromGallery(oldFile);
            }
        }

    }

    /**
     * On Yes, the adapter deletes the open image, given the string form of selectedUri and its
     * grid position, and resetTitle then returns to grid mode.
     */
    public final void showDeleteDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        FLOWER_CreationActivity.this.adapter.deleteImage(String.valueOf(FLOWER_CreationActivity.this.selectedUri), FLOWER_CreationActivity.this.selectedPosition);
                        FLOWER_CreationActivity.this.resetTitle();
                        dialog.dismiss();
                }

            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("Are you sure to delete?");
        builder.setPositiveButton("Yes", dialogClickListener);
        builder.setNegativeButton("No", dialogClickListener);
        builder.show();
    }

    /**
     * Refills imagePaths from scratch with the _data path of each matching image, in the
     * provider's default order because no sort is given; a null cursor leaves the list empty.
     */
    public final void queryImages() {
        this.imagePaths.clear();
        Cursor cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, this.selectionClause, new String[]{this.getResources().getString(R.string.app_name)}, null);
        if (cursor != null) {
            // moveToFirst plus a count-bounded moveToNext visits each row once, and with zero rows
            // the loop body never runs.
            cursor.moveToFirst();

            for(int i = 0; i < cursor.getCount(); ++i) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                this.imagePaths.add(path);
                cursor.moveToNext();
            }
            cursor.close();
        }

    }

    /**
     * Below API 19, a media-mounted broadcast asks for a rescan of the whole external storage;
     * from 19 on, only the given path is scanned. Either way the grid list is then emptied, the
     * empty text shown and the delete button hidden.
     */
    public void removeFileFromGallery(final File file) {
        if (Build.VERSION.SDK_INT < 19) {
            this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            MediaScannerConnection.scanFile(FLOWER_CreationActivity.this.activity, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        }

        this.imagePaths.clear();
        this.adapter.refresh();
        this.emptyText.setVisibility(View.VISIBLE);
        this.updateDeleteVisibility(0);
    }

    /**
     * Enters single-image mode: the file name replaces the Album title, so onBackPressed and
     * onDeleteClick now treat the screen as showing one image. The selection is kept for deletion,
     * shareUri is pointed at the image and rescanned, and the four share buttons get fresh
     * listeners that rebuild shareText before sharing.
     */
    public void showImage(Uri filePath, String fileName, int pos, String path) {
        this.titleText.setText(fileName);
        this.bottomLayout.setVisibility(View.VISIBLE);
        this.selectedUri = filePath;
        this.selectedPosition = pos;
        this.fullImageView.setImageURI(filePath);
        this.shareUri = filePath;
        this.scanSharedFile();
        this.shareIntent = new Intent("android.intent.action.SEND");
        this.shareIntent.setType("image/*");
        this.shareIntent.putExtra("android.intent.extra.STREAM", filePath);
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FLOWER_CreationActivity.this.buildShareText();
                FLOWER_CreationActivity.this.shareToInstagram();
            }
        });
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FLOWER_CreationActivity.this.buildShareText();
                FLOWER_CreationActivity.this.shareToWhatsapp();
            }
        });
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FLOWER_CreationActivity.this.buildShareText();
                FLOWER_CreationActivity.this.shareToFacebook();
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FLOWER_CreationActivity.this.buildShareText();
                FLOWER_CreationActivity.this.shareGeneric();
            }
        });
    }

    /**
     * Reads the file path from the _data column of the first row the resolver returns; when the
     * resolver gives no cursor, the URI's own path is returned instead.
     */
    public final String getPathFromUri(Uri contentUri) {
        Cursor cursor = this.activity.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex("_data");
            String result = cursor.getString(index);
            cursor.close();
            return result;
        }
    }
}
