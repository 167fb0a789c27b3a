/*
 * Shows one image full-screen in a PhotoView, loading imagePath through Glide either as an
 * existing local file or as a string Glide resolves itself.
 */
package com.ralvivel.app.walif.activities;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralvivel.app.walif.activities.base.BaseActivity;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class LocalPhotoDetailActivity extends BaseActivity {

    private static final String TAG = "LocalPhotoDetailActivity";

    private static final String KEY_IMAGE_PATH = "KEY_IMAGE_PATH";

    PhotoView photoIV;

    ProgressBar spinner;

    String imagePath;

    void closeActivity(){
        finish();
    }

    void initUI() {
        initImgView();
    }

    public void initImgView() {

        spinner.setVisibility(View.VISIBLE);
        // Clearing first cancels any earlier load into the same view, so a stale image cannot
        // replace the new one.
        Glide.with(this).clear(photoIV);
        // Load from the local file if it exists, otherwise treat the path as a URL
        File file = new File(imagePath);
        if (file.exists()) {
            Glide.with(this).load(file).listener(hideSpinnerListener()).into(photoIV);
        } else {
            Glide.with(this).load(imagePath).listener(hideSpinnerListener()).into(photoIV);
        }
    }

    private RequestListener<Drawable> hideSpinnerListener() {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                spinner.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                spinner.setVisibility(View.INVISIBLE);
                return false;
            }
        };
    }
}
