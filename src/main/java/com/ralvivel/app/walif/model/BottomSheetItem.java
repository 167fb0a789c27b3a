/*
 * Holds the display data of one bottom-sheet row and flattens it into a Parcel. writeToParcel
 * writes the text, icon id, divider flag and selected flag in that order. The Parcel constructor
 * reads them back in the same order through the main constructor. CREATOR is what Android calls to
 * rebuild single items and arrays.
 */
package com.ralvivel.app.walif.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a bottom sheet: text, an optional icon (0 for none), a divider above it and a check
 * mark when selected. Parcelable so a list of rows can travel in fragment arguments.
 */
public class BottomSheetItem implements Parcelable {

    private String text;
    private int drawableResourceId;
    private boolean topDivider;
    private boolean selected;

    public BottomSheetItem(String text, int drawableResourceId, boolean topDivider, boolean selected) {
        this.text = text;
        this.drawableResourceId = drawableResourceId;
        this.topDivider = topDivider;
        this.selected = selected;
    }

    protected BottomSheetItem(Parcel in) {
        // The read order must match writeToParcel exactly. The two flags come back from bytes,
        // where any non-zero value means true.
        this(in.readString(), in.readInt(), in.readByte() != 0, in.readByte() != 0);
    }

    public String getText() {
        return text;
    }

    public int getDrawableResourceId() {
        return drawableResourceId;
    }

    public boolean hasTopDivider() {
        return topDivider;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(drawableResourceId);
        dest.writeByte((byte) (topDivider ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public static final Creator<BottomSheetItem> CREATOR = new Creator<BottomSheetItem>() {
        @Override
        public BottomSheetItem createFromParcel(Parcel in) {
            return new BottomSheetItem(in);
        }

        @Override
        public BottomSheetItem[] newArray(int size) {
            return new BottomSheetItem[size];
        }
    };
}
