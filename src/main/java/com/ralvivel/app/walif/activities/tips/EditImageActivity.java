/*
 * Full-screen image viewer for a tip image, shown with the up arrow in the app bar and a done
 * action. The picture comes from a local picked Image when one is supplied, otherwise from
 * imageUrl, and Glide loads it into bigIV once views are bound. Both app-bar actions just close
 * the screen.
 */
package com.ralvivel.app.walif.activities.tips;

import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.model.Image;
import com.ralvivel.app.walif.R;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The layout named here is what the subclass inflates, and the field annotations below are filled
 * in by that subclass before initUI runs.
 */
@EActivity(R.layout.activity_edit_image_tip)
public class EditImageActivity extends AppCompatActivity {

    private static final String TAG = "EditImageActivity";

    public static final String KEY_IMAGE_TO_EDIT = "IMAGE_TO_EDIT";
    public static final String KEY_IMAGE_ON_TIP_TO_EDIT = "IMAGE_ON_TIP_TO_EDIT";

    @ViewById(R.id.bigIV)
    ImageView bigIV;

    @Extra(KEY_IMAGE_TO_EDIT)
    Image imageToEdit;

    @Extra(KEY_IMAGE_ON_TIP_TO_EDIT)
    String imageUrl;

    /***************************************************************************
     * Initialization
     **************************************************************************/

    @AfterViews
    void initUI() {
        setTitle(R.string.edit_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Choice of source: a picked Image with a path is loaded from that file, otherwise
        // imageUrl is loaded as given; if imageUrl is also null, Glide is asked to load null.
        if (imageToEdit != null) {
            Log.d(TAG, "initUI - imageToEdit.path = " + imageToEdit.getPath());
            // The Image path is wrapped in a File so Glide reads it from local storage.
            Glide.with(EditImageActivity.this).load(new File(imageToEdit.getPath())).into(bigIV);
        } else {
            Log.d(TAG, "initUI - imageUrl = " + imageUrl);
            Glide.with(EditImageActivity.this).load(imageUrl).into(bigIV);
        }
    }

    /***************************************************************************
     * AppBar actions
     **************************************************************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        // The done item is added to whatever menu the base class builds.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Both the done action and the Up arrow only call finish(); no result is set in this
        // class, so a caller that used startActivityForResult receives the default cancelled
        // result.
        switch (itemId) {
            case R.id.action_done:
                finish();
                break;
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                break;
        }
        // Returns true for every item, including unrecognised ones, so no selection reaches the
        // base class's handling.
        return true;
    }
}
