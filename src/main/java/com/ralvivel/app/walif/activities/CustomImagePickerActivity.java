/*
 * Shows the device's media in a three-column grid and hands back a list of picked items as the
 * activity result. onCreate reads the picker config, fills images through loadImages, marks the
 * config's preselected entries by matching paths, then attaches the adapter. Taps go through
 * onImageClicked, which edits selectedImages; the adapter reads that list to frame items, and
 * returnSelection puts it in the result. loadImages must run before the preselection loop, which
 * only matches items already loaded.
 */
package com.ralvivel.app.walif.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.model.Image;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.layouts.NpaGridLayoutManager;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's image picker: a grid of the device's images (or videos, as the ImagePickerConfig extra
 * asks) that returns the picked ones as the result ImagePicker.getImages reads. In single mode a
 * tap returns the item at once; in multiple mode taps toggle items, up to the limit, until Done.
 */
public class CustomImagePickerActivity extends NavigationActivity {

    /**
     * The result extra holding the picked images, read by ImagePicker.getImages.
     */
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";
    /**
     * Value of config.getMode() that this screen treats as multiple selection; any other mode
     * behaves as single selection.
     */
    private static final int MODE_MULTIPLE = 2;
    private static final int GRID_COLUMNS = 3;
    /**
     * Padding in dp around each cell; the cell background shows through it as the selection frame.
     */
    private static final int ITEM_PADDING_DP = 2;

    private ImagePickerConfig config;
    /**
     * Items shown, in the order the MediaStore query returns them, newest first.
     */
    private final List<Image> images = new ArrayList<>();
    /**
     * Kept as an ArrayList because putParcelableArrayListExtra takes that type.
     */
    private final ArrayList<Image> selectedImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_with_toolbar);
        // Without a config the picker takes the library defaults: several images, no limit.
        config = getIntent().getParcelableExtra(ImagePickerConfig.class.getSimpleName());
        if (config == null) {
            config = new ImagePickerConfig();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Offsets the toolbar by the status bar height; only margin-capable layout params can hold
        // that offset, so others are left as they are.
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = WalifUtils.getStatusBarHeight(this);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(config.getImageTitle());

        loadImages();
        // The selection keeps the loaded objects rather than the config's own, so it holds the
        // same objects the grid binds; a preselected path that was not loaded, such as a missing
        // file, is dropped.
        if (config.getSelectedImages() != null) {
            for (Image selected : config.getSelectedImages()) {
                for (Image image : images) {
                    if (image.getPath().equals(selected.getPath())) {
                        selectedImages.add(image);
                    }
                }
            }
        }

        RecyclerView recyclerView = new RecyclerView(this);
        ((ViewGroup) findViewById(R.id.container)).addView(recyclerView);
        recyclerView.setLayoutManager(new NpaGridLayoutManager(this, GRID_COLUMNS));
        recyclerView.setAdapter(new ImagesAdapter());
    }

    /**
     * Reads the device's media newest first: videos only, images and videos, or images only.
     */
    private void loadImages() {
        String selection;
        String[] selectionArgs;
        String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String video = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        // Video-only wins over include-video when both are set.
        if (config.isOnlyVideo()) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?";
            selectionArgs = new String[]{video};
        } else if (config.isIncludeVideo()) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?, ?)";
            selectionArgs = new String[]{image, video};
        } else {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?";
            selectionArgs = new String[]{image};
        }
        // Column order fixes the indexes read below: 0 is the id, 1 the display name, 2 the file
        // path.
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                selection, selectionArgs, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(2);
                // Entries whose file is gone are left out.
                if (path != null && new File(path).exists()) {
                    images.add(new Image(cursor.getLong(0), cursor.getString(1), path));
                }
            }
        } finally {
            // Closed in finally so an exception while reading still releases the cursor.
            cursor.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Done shows only in multiple mode, since single mode returns on the first tap.
        if (config.getMode() == MODE_MULTIPLE) {
            getMenuInflater().inflate(R.menu.menu_done, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            returnSelection();
            return true;
        }
        // Other items, such as the up arrow, are left to the parent classes.
        return super.onOptionsItemSelected(item);
    }

    private void onImageClicked(Image image) {
        // Any mode other than multiple replaces the selection with the tapped item and returns at
        // once.
        if (config.getMode() != MODE_MULTIPLE) {
            selectedImages.clear();
            selectedImages.add(image);
            returnSelection();
        } else if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else if (config.getLimit() <= 0 || selectedImages.size() < config.getLimit()) {
            selectedImages.add(image);
        }
    }

    private void returnSelection() {
        Intent data = new Intent();
        // The list is sent in pick order, preselected items first.
        data.putParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Cells are square, a third of the list's width with integer division: a 1080 px wide
            // list gives 360 px cells.
            int size = parent.getWidth() / GRID_COLUMNS;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Converts the dp padding to pixels, rounded: 2 dp at density 3.0 gives 6 px.
            int padding = Math.round(ITEM_PADDING_DP * getResources().getDisplayMetrics().density);
            imageView.setPadding(padding, padding, padding, padding);
            return new ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final Image image = images.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            // The file is loaded straight from the DATA path read in loadImages.
            Glide.with(imageView).load(new File(image.getPath())).into(imageView);
            // A picked item is framed in the app's colour.
            imageView.setBackgroundColor(selectedImages.contains(image) ? ContextCompat.getColor(imageView.getContext(), R.color.walif_aqua) : 0);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClicked(image);
                    // Rebinding the tapped cell updates its frame after the selection change.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
