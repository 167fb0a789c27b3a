// Stand-in for the esafirm image picker (not served by Maven): how the picker shows an image.
package com.esafirm.imagepicker.features.imageloader;

import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void loadImage(String path, ImageView imageView);
}
