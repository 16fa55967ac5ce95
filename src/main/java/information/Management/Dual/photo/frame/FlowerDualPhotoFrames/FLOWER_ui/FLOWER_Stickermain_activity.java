/*
 * Shows a sticker picker in which five category cards switch between five grids, each filled from
 * one asset folder. Tapping a sticker decodes it into the static sharedBitmap, sets RESULT_OK and
 * finishes. onCreate lists the love folder into imagePaths before initViews wires the first grid,
 * so the screen opens on that category. A card click hides every marker and grid except its own,
 * reloads imagePaths from its folder, and gives its grid a fresh StickerAdapter and item listener.
 * The bitmap goes back through the static field rather than an Intent, so a caller reads
 * sharedBitmap after a RESULT_OK result.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.StickerAdapter;

/**
 * Acts as its own click listener for the Back button and the five category cards, and routes all
 * of them through onClick.
 */
public class FLOWER_Stickermain_activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the last picked sticker and is overwritten on every pick. It is static, so it is still
     * readable after this activity has finished. Leaving with Back does not touch it.
     */
    public static Bitmap sharedBitmap;




    /**
     * Category cards, matched by number with start1 to start5 and gridSticker1 to gridSticker5.
     */
    public CardView  stickerCard1, stickerCard2, stickerCard3, stickerCard4, stickerCard5;
    /**
     * Each card click makes only the matching start marker VISIBLE and sets the other four to
     * GONE.
     */
    public ImageView Back, start1, start2, start3, start4, start5;
    /**
     * Reassigned on each category load, so the field keeps only the latest adapter, while each
     * grid keeps the one it was given.
     */
    public StickerAdapter adapter;
    /**
     * Asset-relative paths of the current category, such as "love/x.png". Every loader replaces
     * the list object instead of refilling it. Item listeners read this field at tap time, so a
     * tap resolves against the most recently loaded category.
     */
    public ArrayList<String> imagePaths;

    /**
     * One grid per category, and a card click leaves only the selected grid VISIBLE.
     */
    public GridView gridSticker1, gridSticker2, gridSticker3, gridSticker4, gridSticker5;
    /**
     * Shows the title of the selected category.
     */
    public TextView stickerName;





    /**
     * Builds a new imagePaths from the entry names AssetManager.list returns for directoryPath. It
     * prefixes each name with the folder so getAssets().open can use the result directly: "smiley"
     * with entry "a.png" gives "smiley/a.png". On IOException the stack trace is printed and the
     * list stays empty, which leaves an empty grid.
     */
    public final void loadSmileyImages(String directoryPath) {
         imagePaths = new ArrayList<>();
        imagePaths.clear(); // Clear existing paths

        try {
            // list returns bare entry names, not full paths, which is why the folder is prepended
            // below.
            String[] files = getResources().getAssets().list(directoryPath);
            // A null array skips the loop, so imagePaths stays an empty list rather than null.
            if (files != null) {
                for (String file : files) {
                    imagePaths.add(directoryPath + "/" + file); // Properly format the path
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same listing logic as loadSmileyImages, called by the third card with "magic".
     */
    public final void loadMagicImages(String directoryPath) {
         imagePaths = new ArrayList<>();
        imagePaths.clear(); // Clear existing paths

        try {
            String[] files = getResources().getAssets().list(directoryPath);
            if (files != null) {
                for (String file : files) {
                    imagePaths.add(directoryPath + "/" + file); // Properly format the path
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same listing logic, called by the fourth card with "cool".
     */
    public final void loadCoolImages(String directoryPath) {
         imagePaths = new ArrayList<>();
        imagePaths.clear(); // Clear existing paths

        try {
            String[] files = getResources().getAssets().list(directoryPath);
            if (files != null) {
                for (String file : files) {
                    imagePaths.add(directoryPath + "/" + file); // Properly format the path
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same listing logic, called by the fifth card with "comic".
     */
    public final void loadComicImages(String directoryPath) {
        imagePaths = new ArrayList<>();
        imagePaths.clear(); // Clear existing paths

        try {
            String[] files = getResources().getAssets().list(directoryPath);
            if (files != null) {
                for (String file : files) {
                    imagePaths.add(directoryPath + "/" + file); // Properly format the path
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view and wires the listeners. It must run after setContentView and after
     * imagePaths is loaded, because the adapters built here receive the current list.
     */
    public final void initViews() {
        Back=findViewById(R.id.Back);
        Back.setOnClickListener(this);

        stickerName=findViewById(R.id.textsticker_name);

        gridSticker1 = findViewById(R.id.cd_gridview_sticker);
         // This adapter gets the love paths loaded in onCreate, so the first grid is filled before
         // any card is clicked.
         adapter = new StickerAdapter(imagePaths, this);
        gridSticker1.setAdapter(adapter);
        // Listener for the initial love grid, identical to the one onClick installs for the first
        // card.
        gridSticker1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Decode the chosen sticker and hand it back to the caller
                try (InputStream stream = getAssets().open(imagePaths.get(position))) {
                    // The position indexes imagePaths directly, which relies on the adapter
                    // showing items in list order. If BitmapFactory cannot decode the stream it
                    // returns null, and that null is what gets stored.
                    sharedBitmap = BitmapFactory.decodeStream(stream);
                    // No Intent data is attached, so the caller gets only the result code and must
                    // read sharedBitmap.
                    setResult(RESULT_OK);
                    finish();
                } catch (IOException e) {
                    // If the asset cannot be opened or read, the activity stays open and no result
                    // is set for that tap.
                    e.printStackTrace();
                }

            }
        });

        // Grid 2 is only looked up here, and it gets its adapter and item listener when the second
        // card is clicked.
        gridSticker2 = findViewById(R.id.cd_gridview_sticker2);


        gridSticker3 = findViewById(R.id.cd_gridview_sticker3);
        // Grids 3 to 5 start with adapters over the same love list and no item listener, and
        // clicking their card replaces both.
        adapter = new StickerAdapter(imagePaths, this);
        gridSticker3.setAdapter(adapter);


        gridSticker4 = findViewById(R.id.cd_gridview_sticker4);
        adapter = new StickerAdapter(imagePaths, this);
        gridSticker4.setAdapter(adapter);


        gridSticker5 = findViewById(R.id.cd_gridview_sticker5);
        adapter = new StickerAdapter(imagePaths, this);
        gridSticker5.setAdapter(adapter);




        // Markers toggled in onClick, one per card.
        start1 = findViewById(R.id.start1);
        start2 = findViewById(R.id.start2);
        start3= findViewById(R.id.start3);
        start4 = findViewById(R.id.start4);
        start5 = findViewById(R.id.start5);



        stickerCard1 = findViewById(R.id.cd_stick1);
        stickerCard2 = findViewById(R.id.cd_stick2);
        stickerCard3 = findViewById(R.id.cd_stick3);
        stickerCard4 = findViewById(R.id.cd_stick4);
        stickerCard5 = findViewById(R.id.cd_stick5);


        // All five cards share onClick, which tells them apart by view id.
        stickerCard1.setOnClickListener(this);
        stickerCard2.setOnClickListener(this);
        stickerCard3.setOnClickListener(this);
        stickerCard4.setOnClickListener(this);
        stickerCard5.setOnClickListener(this);




    }

    /**
     * Dispatches on the clicked view's id, and each card case runs the same steps for its own
     * number. It shows its marker and grid, hides the other four of each, sets the title, reloads
     * imagePaths, then builds a new adapter and listener. The load must come before new
     * StickerAdapter, because the loader creates a fresh list: built first, the adapter would keep
     * the previous category's list.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // First card: love folder, gridSticker1, marker start1.
            case R.id.cd_stick1:
                start1.setVisibility(View.VISIBLE);
                start2.setVisibility(View.GONE);
                start3.setVisibility(View.GONE);
                start4.setVisibility(View.GONE);
                start5.setVisibility(View.GONE);
                gridSticker1.setVisibility(View.VISIBLE);
                gridSticker2.setVisibility(View.GONE);
                gridSticker3.setVisibility(View.GONE);
                gridSticker4.setVisibility(View.GONE);
                gridSticker5.setVisibility(View.GONE);

                stickerName.setText("Love");

                // Reloads on every click, even when love is already shown.
                loadLoveImages("love");
                adapter = new StickerAdapter(imagePaths, this);
                gridSticker1.setAdapter(adapter);
                // Replaces the listener set in initViews with one that behaves the same way.
                gridSticker1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Decode the chosen sticker and hand it back to the caller
                        try (InputStream stream = getAssets().open(imagePaths.get(position))) {
                            sharedBitmap = BitmapFactory.decodeStream(stream);
                            setResult(RESULT_OK);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;

            // Second card: smiley folder, gridSticker2. This is the only place that grid gets an
            // adapter and listener.
            case R.id.cd_stick2:
                start1.setVisibility(View.GONE);
                start2.setVisibility(View.VISIBLE);
                start3.setVisibility(View.GONE);
                start4.setVisibility(View.GONE);
                start5.setVisibility(View.GONE);
                gridSticker2.setVisibility(View.VISIBLE);
                gridSticker1.setVisibility(View.GONE);
                gridSticker3.setVisibility(View.GONE);
                gridSticker4.setVisibility(View.GONE);
                gridSticker5.setVisibility(View.GONE);

                stickerName.setText("Smiely");
                loadSmileyImages("smiley");
                adapter = new StickerAdapter(imagePaths, this);
                gridSticker2.setAdapter(adapter);
                gridSticker2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Decode the chosen sticker and hand it back to the caller
                        try (InputStream stream = getAssets().open(imagePaths.get(position))) {
                            sharedBitmap = BitmapFactory.decodeStream(stream);
                            setResult(RESULT_OK);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            // Third card: magic folder, gridSticker3, replacing the love adapter given to it in
            // initViews.
            case R.id.cd_stick3:
                start1.setVisibility(View.GONE);
                start2.setVisibility(View.GONE);
                start3.setVisibility(View.VISIBLE);
                start4.setVisibility(View.GONE);
                start5.setVisibility(View.GONE);
                gridSticker3.setVisibility(View.VISIBLE);
                gridSticker1.setVisibility(View.GONE);
                gridSticker2.setVisibility(View.GONE);
                gridSticker4.setVisibility(View.GONE);
                gridSticker5.setVisibility(View.GONE);

                stickerName.setText("Magic");

                loadMagicImages("magic");
                adapter = new StickerAdapter(imagePaths, this);
                gridSticker3.setAdapter(adapter);
                gridSticker3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Decode the chosen sticker and hand it back to the caller
                        try (InputStream stream = getAssets().open(imagePaths.get(position))) {
                            sharedBitmap = BitmapFactory.decodeStream(stream);
                            setResult(RESULT_OK);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            // Fourth card: cool folder, gridSticker4.
            case R.id.cd_stick4:
                start1.setVisibility(View.GONE);
                start2.setVisibility(View.GONE);
                start3.setVisibility(View.GONE);
                start4.setVisibility(View.VISIBLE);
                start5.setVisibility(View.GONE);
                gridSticker4.setVisibility(View.VISIBLE);
                gridSticker1.setVisibility(View.GONE);
                gridSticker3.setVisibility(View.GONE);
                gridSticker2.setVisibility(View.GONE);
                gridSticker5.setVisibility(View.GONE);

                stickerName.setText("Cool");

                loadCoolImages("cool");
                adapter = new StickerAdapter(imagePaths, this);
                gridSticker4.setAdapter(adapter);
                gridSticker4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Decode the chosen sticker and hand it back to the caller
                        try (InputStream stream = getAssets().open(imagePaths.get(position))) {
                            sharedBitmap = BitmapFactory.decodeStream(stream);
                            setResult(RESULT_OK);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            // Fifth card: comic folder, gridSticker5.
            case R.id.cd_stick5:
                start1.setVisibility(View.GONE);
                start2.setVisibility(View.GONE);
                start3.setVisibility(View.GONE);
                start4.setVisibility(View.GONE);
                start5.setVisibility(View.VISIBLE);
                gridSticker5.setVisibility(View.VISIBLE);
                gridSticker1.setVisibility(View.GONE);
                gridSticker3.setVisibility(View.GONE);
                gridSticker4.setVisibility(View.GONE);
                gridSticker2.setVisibility(View.GONE);

                stickerName.setText("Comic");
                loadComicImages("comic");
                adapter = new StickerAdapter(imagePaths, this);
                gridSticker5.setAdapter(adapter);
                gridSticker5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Decode the chosen sticker and hand it back to the caller
                        try (InputStream stream = getAssets().open(imagePaths.get(position))) {
                            sharedBitmap = BitmapFactory.decodeStream(stream);
                            setResult(RESULT_OK);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;

            // Finishes without calling setResult, so the caller sees the default cancelled result
            // and sharedBitmap keeps its previous value.
            case R.id.Back:
                finish();

        }

    }


    /**
     * Order matters here. The layout must be set before initViews calls findViewById, and
     * loadLoveImages must fill imagePaths before initViews hands it to the first adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_activity_stickermain_activity);
        loadLoveImages("love");

        initViews();
    }
    /**
     * Same listing logic as the other loaders, called from onCreate and the first card with
     * "love".
     */
    public final void loadLoveImages(String directoryPath) {
        imagePaths = new ArrayList<>();
        imagePaths.clear(); // Clear existing paths

        try {
            String[] files = getResources().getAssets().list(directoryPath);
            if (files != null) {
                for (String file : files) {
                    imagePaths.add(directoryPath + "/" + file); // Properly format the path
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }






}
