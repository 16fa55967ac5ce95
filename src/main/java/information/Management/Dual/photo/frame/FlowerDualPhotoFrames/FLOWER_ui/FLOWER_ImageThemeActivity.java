/*
 * Shows the frames from DataProvider in a three-column grid. Tapping one stores its position in
 * the shared AppConstants.frameIndex and opens FLOWER_ImageMakerActivity.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;

import unnamed.AppConstants;
import unnamed.DataProvider;
import unnamed.FrameAdapter;

/**
 * Frame chooser that Start opens: the frame tapped is the one the editor opens on.
 */
public class FLOWER_ImageThemeActivity extends AppCompatActivity implements FrameAdapter.OnFrameClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_activity_image_theme);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewFrame);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new FrameAdapter(this, DataProvider.getFrames()));
    }

    @Override
    public void onFrameClick(int pos) {
        // Positions follow the order DataProvider.getFrames builds, and the static field must be
        // set before the editor starts.
        AppConstants.frameIndex = pos;
        startActivity(new Intent(this, FLOWER_ImageMakerActivity.class));
    }
}
