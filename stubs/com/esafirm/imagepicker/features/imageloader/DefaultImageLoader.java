// Stand-in for the esafirm image picker (not served by Maven): the default image loader.
package com.esafirm.imagepicker.features.imageloader;

public class DefaultImageLoader implements ImageLoader {
}
