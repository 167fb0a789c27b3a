// Stand-in for the esafirm image picker (not served by Maven): how the picker shows images (the app's picker activity uses Glide itself).
package com.esafirm.imagepicker.features.imageloader;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
}
