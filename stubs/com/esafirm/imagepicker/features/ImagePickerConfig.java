// Stand-in for the esafirm image picker (not served by Maven): what the picker activity lets the user pick.
package com.esafirm.imagepicker.features;

import android.os.Parcel;
import android.os.Parcelable;

import com.esafirm.imagepicker.features.imageloader.ImageLoader;
import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;

public class ImagePickerConfig implements Parcelable {

    private ReturnMode returnMode = ReturnMode.NONE;
    private boolean folderMode;
    private String imageDirectory;
    private ImageLoader imageLoader;
    private String imageTitle;
    private boolean includeVideo;
    private boolean onlyVideo;
    private int limit = Integer.MAX_VALUE;
    private int mode = 2;
    private int arrowColor;
    private ArrayList<Image> selectedImages = new ArrayList<>();
    private boolean showCamera = true;

    public ImagePickerConfig() {
    }

    public ReturnMode getReturnMode() {
        return returnMode;
    }

    public void setReturnMode(ReturnMode returnMode) {
        this.returnMode = returnMode;
    }

    public boolean isFolderMode() {
        return folderMode;
    }

    public void setFolderMode(boolean folderMode) {
        this.folderMode = folderMode;
    }

    public String getImageDirectory() {
        return imageDirectory;
    }

    public void setImageDirectory(String imageDirectory) {
        this.imageDirectory = imageDirectory;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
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

    public int getArrowColor() {
        return arrowColor;
    }

    public void setArrowColor(int arrowColor) {
        this.arrowColor = arrowColor;
    }

    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(ArrayList<Image> selectedImages) {
        this.selectedImages = selectedImages;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(returnMode.ordinal());
        dest.writeInt(folderMode ? 1 : 0);
        dest.writeString(imageDirectory);
        dest.writeSerializable(imageLoader);
        dest.writeString(imageTitle);
        dest.writeInt(includeVideo ? 1 : 0);
        dest.writeInt(onlyVideo ? 1 : 0);
        dest.writeInt(limit);
        dest.writeInt(mode);
        dest.writeInt(arrowColor);
        dest.writeTypedList(selectedImages);
        dest.writeInt(showCamera ? 1 : 0);
    }

    public static final Creator<ImagePickerConfig> CREATOR = new Creator<ImagePickerConfig>() {
        @Override
        public ImagePickerConfig createFromParcel(Parcel in) {
            ImagePickerConfig config = new ImagePickerConfig();
            config.returnMode = ReturnMode.values()[in.readInt()];
            config.folderMode = in.readInt() == 1;
            config.imageDirectory = in.readString();
            config.imageLoader = (ImageLoader) in.readSerializable();
            config.imageTitle = in.readString();
            config.includeVideo = in.readInt() == 1;
            config.onlyVideo = in.readInt() == 1;
            config.limit = in.readInt();
            config.mode = in.readInt();
            config.arrowColor = in.readInt();
            config.selectedImages = in.createTypedArrayList(Image.CREATOR);
            config.showCamera = in.readInt() == 1;
            return config;
        }

        @Override
        public ImagePickerConfig[] newArray(int size) {
            return new ImagePickerConfig[size];
        }
    };
}
