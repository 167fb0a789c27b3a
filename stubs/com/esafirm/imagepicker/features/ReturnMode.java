// Stand-in for the esafirm image picker (not served by Maven): when the picker returns its result.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    NONE, ALL, GALLERY_ONLY
}
