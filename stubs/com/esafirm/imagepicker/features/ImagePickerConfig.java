// Stand-in for the esafirm image picker (not served by Maven): what the app's picker activity lets the user pick.
package com.esafirm.imagepicker.features;

import android.os.Parcel;
import android.os.Parcelable;

import com.esafirm.imagepicker.features.imageloader.ImageLoader;
import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;

/** The settings the picker activity does not read (return mode, folders, camera, loader, colours) are not kept. */
public class ImagePickerConfig implements Parcelable {

    private String imageTitle;
    private boolean includeVideo;
    private boolean onlyVideo;
    private int limit = Integer.MAX_VALUE;
    private int mode = 2;
    private ArrayList<Image> selectedImages = new ArrayList<>();

    public ImagePickerConfig() {
    }

    public void setReturnMode(ReturnMode returnMode) {
    }

    public void setFolderMode(boolean folderMode) {
    }

    public void setImageDirectory(String imageDirectory) {
    }

    public void setImageLoader(ImageLoader imageLoader) {
    }

    public void setArrowColor(int arrowColor) {
    }

    public void setShowCamera(boolean showCamera) {
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public boolean isIncludeVideo() {
        return includeVideo;
    }

    public void setIncludeVideo(boolean includeVideo) {
        this.includeVideo = includeVideo;
    }

    public boolean isOnlyVideo() {
        return onlyVideo;
    }

    public void setOnlyVideo(boolean onlyVideo) {
        this.onlyVideo = onlyVideo;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** 1: a single image, 2: several. */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(ArrayList<Image> selectedImages) {
        this.selectedImages = selectedImages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageTitle);
        dest.writeInt(includeVideo ? 1 : 0);
        dest.writeInt(onlyVideo ? 1 : 0);
        dest.writeInt(limit);
        dest.writeInt(mode);
        dest.writeTypedList(selectedImages);
    }

    public static final Creator<ImagePickerConfig> CREATOR = new Creator<ImagePickerConfig>() {
        @Override
        public ImagePickerConfig createFromParcel(Parcel in) {
            ImagePickerConfig config = new ImagePickerConfig();
            config.imageTitle = in.readString();
            config.includeVideo = in.readInt() == 1;
            config.onlyVideo = in.readInt() == 1;
            config.limit = in.readInt();
            config.mode = in.readInt();
            config.selectedImages = in.createTypedArrayList(Image.CREATOR);
            return config;
        }

        @Override
        public ImagePickerConfig[] newArray(int size) {
            return new ImagePickerConfig[size];
        }
    };
}
