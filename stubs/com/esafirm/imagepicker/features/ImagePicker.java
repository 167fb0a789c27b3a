// Stand-in for the esafirm image picker (not served by Maven): reads the images a picker activity returned.
package com.esafirm.imagepicker.features;

import android.content.Intent;

import com.esafirm.imagepicker.model.Image;

import java.util.List;

public class ImagePicker {

    /** The picker activity returns its images as a Parcelable array list under "selectedImages". */
    public static List<Image> getImages(Intent intent) {
        return intent.getParcelableArrayListExtra("selectedImages");
    }
}
