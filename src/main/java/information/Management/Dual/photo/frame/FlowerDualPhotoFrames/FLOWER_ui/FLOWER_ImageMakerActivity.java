/*
 * Builds a two-photo frame picture: the user picks each photo by camera or gallery, and each is
 * copied into tempPhotoFile and sent to a crop screen whose bitmap is added to the
 * PhotoFrameMaker. The user then decorates the capture area with a frame, drawable stickers and
 * text stickers, and saves it as a PNG. onCreate finds the views, sets the starting state and
 * attaches listeners, in that order. Photos, crops and sticker bitmaps pass between screens
 * through static fields rather than intent extras, and the request codes 2, 3, 4 and 1000 decide
 * how onActivityResult handles each return. The text editor shares stickerPos, typeface,
 * selectedColor and currentTextSticker between the sticker touch listener, the font and colour
 * pickers and the Done button.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Layout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_sticker.FLOWER_StickerView;
import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppConstants;
import unnamed.ColorAdapter;
import unnamed.ColorPalette;
import unnamed.DataProvider;
import unnamed.DrawableSticker;
import unnamed.FontAdapter;
import unnamed.FrameAdapter;
import unnamed.PhotoFrameMaker;
import unnamed.Sticker;
import unnamed.TextSticker;

public class FLOWER_ImageMakerActivity extends AppCompatActivity implements View.OnClickListener, FrameAdapter.OnFrameClickListener, FontAdapter.OnFontClickListener, ColorAdapter.OnColorClickListener {
    public RelativeLayout border1Layout;
    public RelativeLayout border2Layout;
    public RelativeLayout border3Layout;
    public RelativeLayout captureLayout;
    public ColorAdapter colorAdapter;
    public RecyclerView colorRecyclerView;
    public FloatingActionButton doneButton;
    public EditText editText;
    public FontAdapter fontAdapter;
    public RecyclerView fontRecyclerView;
    public FrameAdapter frameAdapter;
    public RecyclerView frameRecyclerView;
    public LinearLayout llColor;
    public LinearLayout llFontStyle;
    public LinearLayout llTextTab;
    public LinearLayout llThemeTab;
    public PhotoFrameMaker photoFrameMaker;
    public RelativeLayout photoSortLayout;
    public LinearLayout pickImageLayout;
    public ImageView previewImage;
    public RelativeLayout relColor;
    public LinearLayout removeLayout;
    public LinearLayout saveImageLayout;
    public Animation slideDownAnim;
    public Animation slideUpAnim;
    public FLOWER_StickerView stickerView;
    public File tempPhotoFile;
    public LinearLayout themeLayout;
    public LinearLayout stickerLayout;
    public LinearLayout textLayout;
    public Activity activity = this;
    /**
     * Starts at 101, so initViews always replaces it with 1 before building the frame maker on
     * first creation.
     */
    public int border1Resource = 101;
    /**
     * Null means no font was picked, and Done then leaves the sticker's typeface unchanged.
     */
    public Typeface typeface = null;
    /**
     * Zero means no colour was picked; Done turns it into black.
     */
    public int selectedColor = 0;
    /**
     * 0 means Done creates and adds a new text sticker. 1 means Done rewrites the text sticker
     * last touched, which is held in currentTextSticker.
     */
    public int stickerPos = 0;
    /**
     * The sticker that Done writes text, font and colour into: either a new one or
     * currentTextSticker.
     */
    public TextSticker selectedText;
    public TextSticker currentTextSticker;

    /**
     * Copies in 1024-byte chunks until read returns -1, and leaves both streams open for the
     * caller to close. For example, a 2500-byte stream read in full chunks is written as 1024,
     * 1024 and 452 bytes.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = input.read(buffer);
            if (bytesRead == -1) {
                return;
            }
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the theme, remove, sticker and text layouts are registered with this listener in
        // initViews, so handleClick sees only those ids.
        handleClick(v);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.flower_activity_image_maker);
        // initViews must run first, because initState and setListeners use the views and adapters
        // it assigns.
        initViews();
        initState();
        setListeners();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public final void initViews() {
        border1Layout = findViewById(R.id.border1);
        border2Layout = findViewById(R.id.border2);
        border3Layout = findViewById(R.id.border3);
        photoSortLayout = findViewById(R.id.photoSortr);
        if (border1Resource == 101) {
            border1Resource = 1;
        }
        // The three border layouts and the resource value are handed to the maker, which is then
        // added into photoSortLayout so it draws inside the capture area.
        this.photoFrameMaker = new PhotoFrameMaker(getApplicationContext(), null, border1Layout, border2Layout, border3Layout, border1Resource);

        // Add the frame maker to the layout
        photoSortLayout.addView(photoFrameMaker);

        this.previewImage = findViewById(R.id.imageView);
        this.captureLayout = findViewById(R.id.layCapture);
        this.pickImageLayout = findViewById(R.id.layPickImage);

        this.themeLayout = findViewById(R.id.layTheme);

        this.saveImageLayout = findViewById(R.id.laySaveImage);


        this.removeLayout = findViewById(R.id.layRemove);

        this.stickerLayout = findViewById(R.id.laySticker);

        this.textLayout = findViewById(R.id.layText);

        // These four layouts go through onClick and handleClick. Pick image and save get their own
        // listeners in setListeners.
        this.themeLayout.setOnClickListener(this);
        this.removeLayout.setOnClickListener(this);
        this.stickerLayout.setOnClickListener(this);
        this.textLayout.setOnClickListener(this);

        this.llThemeTab = findViewById(R.id.layFrameTab);
        this.frameRecyclerView = findViewById(R.id.recyclerViewFrame);
        // The frame strip is horizontal and the font list below vertical,
        // and colours use a two-column grid.
        this.frameRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        // The adapters report taps back through onFrameClick, onFontClick and onColorClick, which
        // this activity implements.
        this.frameAdapter = new FrameAdapter(this.activity, DataProvider.getFrames());
        this.frameRecyclerView.setAdapter(this.frameAdapter);

        this.stickerView = findViewById(R.id.stickerView);

        this.relColor = findViewById(R.id.relColor);
        this.llTextTab = findViewById(R.id.layTextTab);
        this.editText = findViewById(R.id.editText);
        this.llFontStyle = findViewById(R.id.layFontType);
        this.llColor = findViewById(R.id.layColor);
        doneButton = findViewById(R.id.layDone);
        this.fontRecyclerView = findViewById(R.id.recyclerViewFont);
        this.fontRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        this.fontAdapter = new FontAdapter(this.activity, DataProvider.getFonts());
        this.fontRecyclerView.setAdapter(this.fontAdapter);
        this.colorRecyclerView = findViewById(R.id.recyclerViewColor);
        this.colorRecyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
        this.colorAdapter = new ColorAdapter(this.activity, new ColorPalette());
        this.colorRecyclerView.setAdapter(this.colorAdapter);
    }

    public final void setListeners() {
        this.pickImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static helper, which calls showSourceDialog on this activity.
                FLOWER_ImageMakerActivity.showSourceDialogFor(FLOWER_ImageMakerActivity.this);
            }
        });
        this.saveImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tool 3 starts the PNG save, once handleToolSelection's two-image check passes.
                FLOWER_ImageMakerActivity.handleToolSelectionFor(FLOWER_ImageMakerActivity.this, 3);
            }
        });

        FLOWER_StickerView.OnStickerTouchedListener stickerTouchedListener = new FLOWER_StickerView.OnStickerTouchedListener() {
            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                // Only text stickers open the editor. Touching a drawable sticker changes nothing
                // here.
                if (sticker instanceof TextSticker) {
                    // Marks the editor as editing an existing sticker, so Done replaces it instead
                    // of adding a new one.
                    FLOWER_ImageMakerActivity.this.stickerPos = 1;
                    currentTextSticker = (TextSticker) sticker;
                    llTextTab.setVisibility(View.VISIBLE);
                    fontRecyclerView.setVisibility(View.VISIBLE);
                    relColor.setVisibility(View.GONE);
                    // The editor is loaded with the sticker's own text, colour and typeface, so
                    // pressing Done without changes writes the same values back.
                    selectedColor = currentTextSticker.getTextColor();
                    String strText = currentTextSticker.getText();
                    typeface = currentTextSticker.getTypeface();
                    FLOWER_ImageMakerActivity.this.editText.setTextColor(selectedColor);
                    FLOWER_ImageMakerActivity.this.editText.setText(strText);
                    // Puts the cursor after the last character, so typing continues the existing
                    // text.
                    FLOWER_ImageMakerActivity.this.editText.setSelection(strText.length());
                    FLOWER_ImageMakerActivity.this.editText.setTypeface(typeface);
                }
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }
        };
        this.stickerView.setOnStickerTouchedListener(stickerTouchedListener);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text adds or changes no sticker, but the keyboard and text tab are still
                // closed below.
                if (!FLOWER_ImageMakerActivity.this.editText.getText().toString().equals("")) {
                    if (FLOWER_ImageMakerActivity.this.stickerPos == 0) {
                        // Each new text sticker is a fresh object. When editing, the touched
                        // sticker is changed in place.
                        FLOWER_ImageMakerActivity.this.selectedText = new TextSticker(FLOWER_ImageMakerActivity.this.activity);
                    } else {
                        FLOWER_ImageMakerActivity.this.selectedText = FLOWER_ImageMakerActivity.this.currentTextSticker;
                    }
                    FLOWER_ImageMakerActivity.this.selectedText.setDrawable(ContextCompat.getDrawable(FLOWER_ImageMakerActivity.this.activity, R.drawable.flower_xml_sticker_background));
                    FLOWER_ImageMakerActivity.this.selectedText.setText(FLOWER_ImageMakerActivity.this.editText.getText().toString());
                    FLOWER_ImageMakerActivity.this.selectedText.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    if (FLOWER_ImageMakerActivity.this.typeface != null) {
                        FLOWER_ImageMakerActivity.this.selectedText.setTypeface(FLOWER_ImageMakerActivity.this.typeface);
                    }
                    // A selectedColor of 0 is treated as "no colour chosen" and falls back to
                    // opaque black. A fully transparent colour, which is
                    // also 0, therefore cannot be chosen.
                    if (FLOWER_ImageMakerActivity.this.selectedColor != 0) {
                        FLOWER_ImageMakerActivity.this.selectedText.setTextColor(FLOWER_ImageMakerActivity.this.selectedColor);
                    } else {
                        FLOWER_ImageMakerActivity.this.selectedText.setTextColor(Color.BLACK);
                    }
                    // Called after the text, alignment, font and colour are set, so the resize
                    // uses the final content.
                    FLOWER_ImageMakerActivity.this.selectedText.resizeText();
                    if (FLOWER_ImageMakerActivity.this.stickerPos == 0) {
                        FLOWER_ImageMakerActivity.this.stickerView.addSticker(FLOWER_ImageMakerActivity.this.selectedText);
                    } else {
                        FLOWER_ImageMakerActivity.this.stickerView.replaceSticker(FLOWER_ImageMakerActivity.this.currentTextSticker);
                        // Reset so that the next Done, without a new touch, adds a new sticker
                        // instead of replacing the same one again.
                        FLOWER_ImageMakerActivity.this.stickerPos = 0;
                    }
                }
                FLOWER_ImageMakerActivity.this.hideKeyboard();
                FLOWER_ImageMakerActivity.this.llTextTab.setVisibility(View.GONE);
            }
        });
        this.llFontStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLOWER_ImageMakerActivity.this.hideKeyboard();
                // The font list and colour panel take turns in the same area: showing one hides
                // the other.
                FLOWER_ImageMakerActivity.this.fontRecyclerView.setVisibility(View.VISIBLE);
                FLOWER_ImageMakerActivity.this.relColor.setVisibility(View.GONE);
            }
        });
        this.llColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLOWER_ImageMakerActivity.this.hideKeyboard();
                FLOWER_ImageMakerActivity.this.relColor.setVisibility(View.VISIBLE);
                FLOWER_ImageMakerActivity.this.fontRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    public final void initState() {
        // Slide up is played when the frame tab opens, and slide down when it closes.
        this.slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        this.slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        // The preview starts on the frame at the shared AppConstants.frameIndex, and applyFrame
        // changes it later.
        this.previewImage.setImageResource(DataProvider.getFrames().get(AppConstants.frameIndex).getResourceId());
        AppConstants.editCount = 0;
        // The temporary photo file is placed in external storage when it is mounted, otherwise in
        // app-private storage. openCamera hands the same file to the camera.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            this.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            this.tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
        this.llTextTab.setVisibility(View.GONE);
        this.llThemeTab.setVisibility(View.GONE);
        // The sticker view starts with a white background and unlocked, and stickers are kept
        // within its bounds.
        this.stickerView.setBackgroundColor(Color.WHITE);
        this.stickerView.setLocked(false);
        this.stickerView.setConstrained(true);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open text tab first, then an open frame tab, and only leaves the screen
        // when neither is showing.
        if (this.llTextTab.getVisibility() == View.VISIBLE) {
            this.llTextTab.setVisibility(View.GONE);
            return;
        }
        if (this.llThemeTab.getVisibility() == View.VISIBLE) {
            this.llThemeTab.startAnimation(this.slideDownAnim);
            this.llThemeTab.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onColorClick(int color) {
        applyTextColor(color);
    }

    public final void applyTextColor(int color) {
        // Colour and font picks are refused while the edit box is empty. Accepted picks only
        // change the edit box and the stored fields, and Done applies them to the sticker.
        if (this.editText.getText().toString().equals("")) {
            Toast.makeText(this.activity, "Please enter text", Toast.LENGTH_SHORT).show();
            return;
        }
        this.editText.setTextColor(color);
        this.selectedColor = color;
    }

    @Override
    public void onFontClick(int pos) {
        applyFont(pos);
    }

    public final void applyFont(int pos) {
        if (this.editText.getText().toString().equals("")) {
            Toast.makeText(this.activity, "Please enter text", Toast.LENGTH_SHORT).show();
            return;
        }
        // Loads the font from the assets path font/<fileName> of the entry at the tapped position
        // in DataProvider.getFonts().
        this.typeface = Typeface.createFromAsset(this.activity.getAssets(), "font" + File.separator + DataProvider.getFonts().get(pos).getFileName());
        this.editText.setTypeface(this.typeface);
    }

    @Override
    public void onFrameClick(int pos) {
        applyFrame(pos);
    }

    public final void applyFrame(int pos) {
        // Each position in the frame list shows the frame at the same index in
        // DataProvider.getFrames().
        this.previewImage.setImageResource(DataProvider.getFrames().get(pos).getResourceId());
    }

    public void checkCameraPermission() {
        // With the permission missing, the request uses code 102 and onRequestPermissionsResult
        // continues. With it granted, the camera opens at once.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 102);
        } else {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the camera when the first result is granted. The camera request is the only
        // permission request made in this class, and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    public final void openCamera() {
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        try {
            // The camera writes into tempPhotoFile, in external or app-private storage, which the
            // provider serves both, so the cutter reads the camera's photo.
            Uri outputUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".my.package.name.provider", this.tempPhotoFile);
            // The "output" extra is where the camera app writes the full photo. Request code 3
            // then sends that file to the cutter.
            takePictureIntent.putExtra("output", outputUri);
            startActivityForResult(takePictureIntent, 3);
        } catch (ActivityNotFoundException e) {
        }
    }

    public final void pickFromGallery() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        // Request code 2: onActivityResult copies the picked image into tempPhotoFile before
        // cropping.
        startActivityForResult(intent, 2);
    }

    public final void showSourceDialog() {
        final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The tap is matched by the option's text, so changing a label here must be
                // matched in these comparisons.
                if (options[item].equals("Take Photo")) {
                    dialog.dismiss();
                    FLOWER_ImageMakerActivity.this.checkCameraPermission();
                } else if (options[item].equals("Choose From Gallery")) {
                    dialog.dismiss();
                    FLOWER_ImageMakerActivity.pickFromGalleryFor(FLOWER_ImageMakerActivity.this);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Code 1000 comes from the sticker screen opened by handleToolSelection(1).
                    addStickerFromMainActivity();
                    break;
                case 2:
                    // The gallery image is copied into tempPhotoFile so that the cutter always
                    // reads one fixed path, whether the photo came from the camera or the
                    // gallery. Both streams are closed either way; a failure while opening or
                    // copying is told to the user, and the cutter is then not opened.
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(this.tempPhotoFile)) {
                        copyStream(inputStream, fileOutputStream);
                        openImageCutter();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this.activity, "Image could not be opened.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Code 3 is the camera return. The photo is already in tempPhotoFile, so no
                    // copy is needed.
                    openImageCutter();
                    break;
                case 4:
                    // Code 4 is the cutter return. The cropped bitmap is read from the static
                    // AppConstants.croppedBitmap, and when it is null no image is added.
                    Bitmap cutBitmap = AppConstants.croppedBitmap;
                    if (cutBitmap != null) {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), cutBitmap);
                        this.photoFrameMaker.addImage(getApplicationContext(), drawable);
                    }
                    break;
            }
        }
    }

    public final void openImageCutter() {
        // The cutter gets the photo path through the static AppConstants.imagePath, not through
        // the intent, so it must be set before the activity starts.
        AppConstants.imagePath = this.tempPhotoFile.getPath();
        startActivityForResult(new Intent(this.activity, FLOWER_ImageCutActivity.class), 4);
    }

    public String getRealPathFromUri(Uri uri) {
        String result;
        // Asks the content resolver for the "_data" column of the given uri, and returns null when
        // no cursor comes back.
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            result = null;
        } else {
            // Only the first row is read, and the cursor is closed even when that throws.
            try {
                int idx = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                result = cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Renders the capture layout to a PNG in external storage and opens the save screen.
     */
    public class ImageSaveTask extends AsyncTask<File, String, File> {
        public ProgressDialog mDialog;

        @Override
        public void onPreExecute() {
            this.mDialog = new ProgressDialog(FLOWER_ImageMakerActivity.this.activity);
            this.mDialog.setTitle("Please wait...");
            this.mDialog.setCancelable(false);
            this.mDialog.show();
            PhotoFrameMaker.isSaving = true;
            FLOWER_ImageMakerActivity.this.stickerView.setLocked(true);
            FLOWER_ImageMakerActivity.this.captureLayout.buildDrawingCache();
        }

        @Override
        public File doInBackground(File... params) {
            // Reads the cache built in onPreExecute, so the PNG shows the capture layout as it
            // looked then.
            Bitmap bmp = FLOWER_ImageMakerActivity.this.captureLayout.getDrawingCache();
            // The folder is a subfolder named after the app_name string in the external storage
            // root.
            String folderPath = Environment.getExternalStorageDirectory().toString() + File.separator + FLOWER_ImageMakerActivity.this.getResources().getString(R.string.app_name) + File.separator;
            // The file name is the current time in the yyyyMMdd_HHmmss pattern with .png added.
            File file = new File(folderPath, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
            File imageDir = new File(folderPath);
            if (!imageDir.exists()) {
                // Only the last folder level is created. A write failure returns null, and
                // imagePath is then left as it was.
                imageDir.mkdir();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Both shared paths get the saved file, so later screens that read either field find
            // the new PNG.
            AppConstants.imagePath = AppConstants.savedImagePath = file.getAbsolutePath();
            return file;
        }

        @Override
        public void onPostExecute(File imagePath) {
            // Unlocking, clearing isSaving and turning off the drawing cache happen before the
            // null check, so the editor is usable again even after a failed save.
            this.mDialog.dismiss();
            FLOWER_ImageMakerActivity.this.captureLayout.setDrawingCacheEnabled(false);
            FLOWER_ImageMakerActivity.this.stickerView.setLocked(false);
            PhotoFrameMaker.isSaving = false;
            if (imagePath == null) {
                Toast.makeText(FLOWER_ImageMakerActivity.this.activity, "Image could not be saved.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Registers the new PNG with the media scanner so other apps can list it. The
            // completion callback does nothing.
            MediaScannerConnection.scanFile(FLOWER_ImageMakerActivity.this.activity, new String[]{imagePath.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                }
            });
            // The save screen opens at once without waiting for the scan, and this activity stays
            // on the back stack.
            Intent intent = new Intent(FLOWER_ImageMakerActivity.this.activity, FLOWER_ImageSaveActivity.class);
            FLOWER_ImageMakerActivity.this.startActivity(intent);
        }
    }

    public final void addStickerFromMainActivity() {
        // Takes the bitmap left in the static sharedBitmap of the sticker screen and adds it as a
        // new drawable sticker.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), FLOWER_Stickermain_activity.sharedBitmap);
        this.stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void hideFrameTab() {
        this.llThemeTab.startAnimation(this.slideDownAnim);
        this.llThemeTab.setVisibility(View.GONE);
    }

    public void showKeyboard() {
        // Posting to a Handler runs the toggle after the current UI work, such as the text tab
        // becoming visible, has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) FLOWER_ImageMakerActivity.this.getSystemService("input_method")).toggleSoftInputFromWindow(FLOWER_ImageMakerActivity.this.editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                FLOWER_ImageMakerActivity.this.editText.requestFocus();
            }
        });
    }

    public void hideKeyboard() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) FLOWER_ImageMakerActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(FLOWER_ImageMakerActivity.this.editText.getWindowToken(), 0);
            }
        });
    }

    public final void handleClick(View v) {
        switch (v.getId()) {
            case R.id.layRemove:
                // Remove needs no image count check and goes straight to the frame maker.
                this.photoFrameMaker.removeImage();
                return;
            case R.id.laySticker:
                handleToolSelection(1);
                return;
            case R.id.layText:
                handleToolSelection(2);
                return;
            case R.id.layTheme:
                // The slide-up plays only when the tab is hidden, so tapping it again while it is
                // open does not replay the animation.
                if (this.llThemeTab.getVisibility() != View.VISIBLE) {
                    this.llThemeTab.startAnimation(this.slideUpAnim);
                }
                this.llThemeTab.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    public final void handleToolSelection(int toolType) {
        // Stickers, text and saving need exactly two images in the shared PhotoFrameMaker.images
        // list. With any other count, a toast is shown and nothing else happens.
        if (PhotoFrameMaker.images.size() != 2) {
            Toast.makeText(this.activity, "Choose at least 2 images.", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (toolType) {
            case 1:

                // Request code 1000: on success, onActivityResult adds sharedBitmap as a sticker.
                startActivityForResult(new Intent(getApplicationContext(), FLOWER_Stickermain_activity.class), 1000);
                return;

            case 2:

                // Opening the text tool resets the editor state (text, black colour, default
                // typeface, and stickerPos to 0 so Done adds a new sticker), so values left from a
                // previously edited sticker do not carry over.
                this.stickerPos = 0;
                this.llTextTab.setVisibility(View.VISIBLE);
                this.editText.setText("");
                this.editText.setTextColor(Color.BLACK);
                this.editText.setTypeface(null, Typeface.NORMAL);
                this.typeface = null;
                this.selectedColor = 0;
                this.fontRecyclerView.setVisibility(View.VISIBLE);
                this.relColor.setVisibility(View.GONE);
                showKeyboard();
                return;

            case 3:

                // Runs the save task with no file arguments. doInBackground builds the target file
                // itself.
                new ImageSaveTask().execute();
                return;

            default:
                return;
        }
    }

    /**
     * The static helpers let the anonymous listeners and the dialog call these actions on a given
     * activity.
     */
    public static void pickFromGalleryFor(FLOWER_ImageMakerActivity activity) {
        activity.pickFromGallery();
    }

    public static void showSourceDialogFor(FLOWER_ImageMakerActivity activity) {
        activity.showSourceDialog();
    }

    public static void handleToolSelectionFor(FLOWER_ImageMakerActivity activity, int toolType) {
        activity.handleToolSelection(toolType);
    }
}
