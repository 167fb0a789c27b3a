/*
 * Holds force-update settings, filled either from Firebase Remote Config by the no-argument
 * constructor or from explicit values. Both constructors derive hideSkip from updateDate, so
 * whether the skip choice is hidden is fixed when the object is created. The static
 * compareVersionNames and isHigherVersionAvailable compare dotted version strings, such as the
 * running version against minimumAppVersion. The object is Parcelable, and the Parcel constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package com.ralvivel.app.walif.model.event_model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Value used to decide whether the app should be updated using Firebase Remote Config.
 */

public class AppUpdateValues implements Parcelable {

    /**
     * These strings are passed verbatim to Remote Config as parameter keys, so they must stay
     * exactly as written to match the configured parameters.
     */
    public final static String UPDATE_BTN_LABEL = "forceUpdateButtonTitle";
    public final static String SKIP_BTN_LABEL = "forceUpdateButtonSkipTitle";
    public final static String MINIMUM_APP_VERSION_KEY = "minimiumAppVersion";
    public final static String UPDATE_DATE = "useForceUpdateByDate";
    public final static String UPDATE_TITLE = "forecUpdateTitle";
    public final static String UPDATE_MESSAGE = "forceUpdateMessage";
    public final static String SHOULD_UPDATE = "appForceUpdate";

    String minimumAppVersion;
    String skipBtnLabel;
    String updateBtnLabel;
    String updateDate;
    String updateTitle;
    String updateMessage;
    boolean appForceUpdate;
    /**
     * Computed once in each constructor. setUpdateDate changes updateDate without recomputing this
     * flag.
     */
    boolean hideSkip;

    public AppUpdateValues(String minimumAppVersion, String skipBtnLabel, String updateBtnLabel, String updateDate, String updateTitle, String updateMessage, boolean appForceUpdate) {
        this.minimumAppVersion = minimumAppVersion;
        this.skipBtnLabel = skipBtnLabel;
        this.updateBtnLabel = updateBtnLabel;
        this.updateDate = updateDate;
        this.updateTitle = updateTitle;
        this.updateMessage = updateMessage;
        this.appForceUpdate = appForceUpdate;
        this.hideSkip = shouldHideSkip(updateDate);
    }

    /**
     * Reads every value from the shared Remote Config instance. Defaults come from the
     * remote_config_defaults XML resource.
     */
    public AppUpdateValues() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        minimumAppVersion = remoteConfig.getString(MINIMUM_APP_VERSION_KEY);
        skipBtnLabel = remoteConfig.getString(SKIP_BTN_LABEL);
        updateBtnLabel = remoteConfig.getString(UPDATE_BTN_LABEL);
        updateDate = remoteConfig.getString(UPDATE_DATE);
        updateTitle = remoteConfig.getString(UPDATE_TITLE);
        updateMessage = remoteConfig.getString(UPDATE_MESSAGE);
        appForceUpdate = remoteConfig.getBoolean(SHOULD_UPDATE);
        this.hideSkip = shouldHideSkip(updateDate);
    }

    /**
     * Returns true once the current date reaches or passes updateDate, given as day/month/year
     * with slashes. Returns false for an empty or null string and for text that cannot be parsed.
     */
    public boolean shouldHideSkip(String updateDate) {
        if (!TextUtils.isEmpty(updateDate)) {

            Calendar calendar = Calendar.getInstance();
            // Zeroes the hour, minute, second and millisecond fields before comparing with the
            // parsed date, which carries no time part.
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long now = calendar.getTimeInMillis();

            // The pattern is numeric, but the locale still comes from the app language.
            SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy", new Locale(WalifUtils.getAppLanguage()));
            long dateValue;
            try {
                // On a ParseException the method returns false, so the skip choice stays visible.
                dateValue = sdf.parse(updateDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }

            // The comparison uses >=, so on the configured day itself the result is already true.
            return now >= dateValue;
        }

        return false;
    }

    public String getMinimumAppVersion() {
        return minimumAppVersion;
    }

    public void setMinimumAppVersion(String minimumAppVersion) {
        this.minimumAppVersion = minimumAppVersion;
    }

    public String getSkipBtnLabel() {
        return skipBtnLabel;
    }

    public void setSkipBtnLabel(String skipBtnLabel) {
        this.skipBtnLabel = skipBtnLabel;
    }

    public String getUpdateBtnLabel() {
        return updateBtnLabel;
    }

    public void setUpdateBtnLabel(String updateBtnLabel) {
        this.updateBtnLabel = updateBtnLabel;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public boolean isAppForceUpdate() {
        return appForceUpdate;
    }

    public boolean shouldHideSkip() {
        return hideSkip;
    }

    public void setAppForceUpdate(boolean appForceUpdate) {
        this.appForceUpdate = appForceUpdate;
    }

    /**
     * Returns true only when compareVersionNames gives -1, that is, when the current version is
     * lower than the minimum. For example, "1.2" against "1.3" gives -1, so the result is true;
     * "1.3" against "1.3" gives 0, so the result is false.
     */
    public static boolean isHigherVersionAvailable(String currentVersion, String minimumVersion) {
        int check = compareVersionNames(currentVersion, minimumVersion);

        return !(check == 0 || check == 1);
    }

    /**
     * Splits both strings on dots and compares the parts as integers from left to right. Any part
     * that is not a number makes Integer.valueOf throw a NumberFormatException, and a null
     * argument throws a NullPointerException.
     */
    public static int compareVersionNames(String oldVersionName, String newVersionName) {
        final String[] oldNumbers = oldVersionName.split("\\.");
        final String[] newNumbers = newVersionName.split("\\.");

        // To avoid IndexOutOfBounds
        final int maxIndex = Math.min(oldNumbers.length, newNumbers.length);

        // Parts are compared as numbers, not text: "1.10" against "1.9" compares 10 with 9 and
        // returns 1.
        for (int i = 0; i < maxIndex; i ++) {
            final int oldVersionPart = Integer.valueOf(oldNumbers[i]);
            final int newVersionPart = Integer.valueOf(newNumbers[i]);

            if (oldVersionPart < newVersionPart) {
                return -1;
            }
            else if (oldVersionPart > newVersionPart) {
                return 1;
            }
        }

        // The first few numbers are the same. If versions differ of size.
        if (oldNumbers.length != newNumbers.length) {

            // The longer string wins even when its extra parts are zero: "1.2.0" against "1.2"
            // returns 1.
            return (oldNumbers.length > newNumbers.length)
                    ? 1
                    : -1;
        }

        // If the version numbers have identical size and the first few numbers are identical.
        return 0;
    }

    /**
     * Reads the six strings and then the hideSkip and appForceUpdate bytes in writeToParcel's
     * order. Changing the order on one side requires the same change on the other.
     */
    protected AppUpdateValues(Parcel in) {
        minimumAppVersion = in.readString();
        skipBtnLabel = in.readString();
        updateBtnLabel = in.readString();
        updateDate = in.readString();
        updateTitle = in.readString();
        updateMessage = in.readString();
        hideSkip = in.readByte() != 0;
        appForceUpdate = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(minimumAppVersion);
        dest.writeString(skipBtnLabel);
        dest.writeString(updateBtnLabel);
        dest.writeString(updateDate);
        dest.writeString(updateTitle);
        dest.writeString(updateMessage);
        // Each boolean is stored as one byte, 1 or 0, and read back as "not 0".
        dest.writeByte((byte) (hideSkip ? 1 : 0));
        dest.writeByte((byte) (appForceUpdate ? 1 : 0));
    }

    /**
     * Android uses this factory to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<AppUpdateValues> CREATOR = new Creator<AppUpdateValues>() {
        @Override
        public AppUpdateValues createFromParcel(Parcel in) {
            return new AppUpdateValues(in);
        }

        @Override
        public AppUpdateValues[] newArray(int size) {
            return new AppUpdateValues[size];
        }
    };

}
