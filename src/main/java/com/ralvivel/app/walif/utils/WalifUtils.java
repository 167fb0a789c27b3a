/*
 * Gathers the app's stateless helpers: display-unit conversion, keyboard and snackbar handling,
 * date parsing and relative-time text, English/Arabic text selection, input validation, number
 * abbreviation and navigation after login. Most methods stand alone, but several read shared state
 * from AppPreferences. The web-service config and the stored districts feed the neighborhood and
 * country lookups. The page, item id and action saved before login drive goToRightPage and
 * getPreviousSignupActionForRemote, so that state must be written before either runs. Every
 * localized lookup branches on getAppLanguage().
 */
package com.ralvivel.app.walif.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AuthenticationActivity_;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.aws.model.BaseField;
import com.ralvivel.app.walif.aws.model.BusinessCategoryItem;
import com.ralvivel.app.walif.aws.model.CountryResource;
import com.ralvivel.app.walif.aws.model.GenericErrorResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalizedArray;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.aws.model.Neighborhood;
import com.ralvivel.app.walif.aws.model.PatchHints;
import com.ralvivel.app.walif.aws.model.PlainCategory;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.core.CoreApplication;
import com.ralvivel.app.walif.model.CardImg;
import com.ralvivel.app.walif.utils.third_party.KeyboardHelper;
import com.ralvivel.hlcms.api.model.ImageLocationResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalifUtils {

    /**
     * Log tag used by isPackageInstalled and isGooglePlayServicesAvailable.
     */
    public static final String TAG = "WalifUtils";
    public static final Integer ZERO_VALUE = 0;
    /**
     * Rating bounds 0 and 5; RateMIN is the same boxed Integer instance as ZERO_VALUE.
     */
    public static final Integer RateMIN = ZERO_VALUE;
    public static final Integer RateMAX = 5;
    /**
     * Held as a String, so numeric use needs Integer.parseInt.
     */
    public static final String numberMaxImagesGallery = "300";
    public static final String dubaiPrefix = "+971";
    public static final Integer description_lenght_cutting = 160;
    /**
     * Length bounds read by validateMobileTV. They are public and not final, so any caller can
     * change them at runtime and the validation follows the new values.
     */
    public static int min_length = 8;
    public static int max_length = 9;
    public static int exactly_length = 9;
    public static int max_fax_length = 8;
    public static final String dealsUrl = "https://deals.portal.example/";

    /**
     * Wraps the exception so its message gets the path prepended, and keeps the original as the
     * cause so Crashlytics records both the path and the original stack trace. exception must be
     * non-null because its message is read.
     */
    public static void logExceptionWithString(String filePath, Exception exception) {
        Exception e = new Exception("Value of filepath" + filePath + "\n" + exception.getMessage(), exception);
        FirebaseCrashlytics.getInstance().recordException(e);
    }


    //region get Status Bar Height
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no resource has that name, so in that case 0 is returned
        // and getDimensionPixelSize is never called with an invalid id.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    //region Test Data
    public static List<String> getSampleArrayOfString() {
        // Fixed sample lists. Arrays.asList returns a fixed-size list, so add or remove on the
        // result throws UnsupportedOperationException.
        return Arrays.asList("Egg Benedict", "Mushroom Risotto", "Full Breakfast", "Hamburger", "Ham and Egg Sandwich", "Creme Brelee", "White Chocolate Donut", "Starbucks Coffee", "Vegetable Curry",
                "Instant Noodle with Egg", "Noodle with BBQ Pork", "Japanese Noodle with Pork", "Green Tea", "Thai Shrimp Cake", "Angry Birds Cake", "Ham and Cheese Panini");
    }

    public static List<String> getSampleArrayOfShortString() {
        // Contains repeats such as "Egg" and "Ham", so callers that key on these strings see
        // duplicate values.
        return Arrays.asList("Egg", "Mushroom", "Full Breakfast", "Hamburger", "Ham", "Egg", "Creme", "Donut", "Starbucks",
                "Vegetable", "Instant Noodle with Egg", "Noodle", "Pork", "Green Tea", "Thai Shrimp", "Angry Birds", "Ham");
    }
    //endregion

    //region Pixel Related
    public static float dipToPixels(Context context, float dipValue) {
        // Returns unrounded float pixels through TypedValue, e.g. 10 dp at density 2.0 gives 20.0;
        // dp2px below is the int variant.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    public static int dp2px(int dp, Context context) {
        // Adds 0.5 before the int cast so positive values round to nearest: 10 dp at density 2.625
        // gives 26.25 + 0.5 = 26.75, cast to 26; 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);

    }
    //endregion

    //region Action Bar Related
    public static TextView getActionBarTitleView(Toolbar actionBar) {
        // Returns the first direct TextView child of the toolbar, which is the title view when a
        // title is set; null when there is no TextView child. Nested views are not searched.
        TextView textView = null;
        for (int i = 0; i < actionBar.getChildCount(); i++) {
            View view = actionBar.getChildAt(i);
            if (view instanceof TextView) {
                textView = (TextView) view;
                break;
            }
        }
        return textView;
    }
    //endregion

    //region Hides Keyboard
    public static void hideKeyboard(Context thiz) {
        // The context must be an AppCompatActivity and the Facebook SDK's application context a
        // CoreApplication. A ClassCastException or any other failure in this block is printed and
        // swallowed, and KeyboardHelper.hideSoftKeyboard still runs afterwards.
        try {
            InputMethodManager imm = (InputMethodManager) thiz.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
            View view = ((AppCompatActivity) thiz).getCurrentFocus();
            CoreApplication app = (CoreApplication) FacebookSdk.getApplicationContext();
            // On API levels above 24, when the application reports the keyboard as showing, the
            // keyboard is toggled. Otherwise hiding needs the focused view, because its window
            // token identifies the window to hide the keyboard from.
            if (Build.VERSION.SDK_INT > 24 && app.isKeyboardShowing()) {
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 1);
            } else {
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
                }
            }
            // Runs after either branch; clearing focus keeps the focused field from bringing the
            // keyboard back.
            if (view != null) {
                view.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so it is reached even when the casts above fail.
        KeyboardHelper.hideSoftKeyboard(thiz);
    }
    //endregion

    //region Localiz stuff

    public static String getAppLanguage() {
        // Returns the fixed code "en" whatever the device locale is. Every English/Arabic choice
        // below branches on this result, as does the locale of getLocalizedOnlyYearFormat.
        String lang = Locale.getDefault().getLanguage();
        return "en";
    }

    public static DateFormat getLocalizedDateFormat() {
        // Each factory returns a new formatter pinned to Locale.ENGLISH, so output does not follow
        // the device locale. Because every call builds a fresh instance, no SimpleDateFormat is
        // shared between callers.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
    }

    public static DateFormat getLocalizedDatetimeFormat() {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.ENGLISH);
    }

    public static DateFormat get24HoursDatetimeFormat() {
        // Always two-digit 24-hour form, e.g. 9:05 PM formats as "21:05".
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    }

    public static DateFormat getLocalizedTimeFormat() {
        return DateFormat.getTimeInstance(DateFormat.SHORT, Locale.ENGLISH);
    }

    public static DateFormat getLocalizedOnlyYearFormat() {

        return new SimpleDateFormat("yyyy", new Locale(getAppLanguage()));
    }

    public static Date dateFromString(String date) {
        // Expects the server pattern of date, literal T, time and milliseconds with no offset. See
        // dateFromStringPattern for what happens when it does not match.
        return dateFromStringPattern(date, "yyyy-MM-dd'T'HH:mm:ss.SSS");
    }

    public static Date dateFromStringPattern(String date, String pattern) {
        // The parser uses the default locale and time zone. Fallbacks run in order: the pattern
        // parse; then, on ParseException, the whole string read as epoch milliseconds, so
        // "1500000000000" yields that instant; if both fail, the current time stored before
        // parsing.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date returnDate = null;
        try {
            // Seeded with the current time, so input that neither parses nor is a number returns
            // now rather than null.
            returnDate = new Date();
            try {
                returnDate = dateFormat.parse(date);
            } catch (ParseException exp) {
                exp.printStackTrace();
                Log.d("walif", exp.getMessage());
                try {
                    returnDate = new Date(Long.parseLong(date));
                } catch (Exception exp0) {
                    exp0.printStackTrace();
                }
            }
        } catch (Throwable ignored) {
        }


        // Any other Throwable, for instance from a null input, is swallowed and whatever
        // returnDate held at that point is returned.
        return returnDate;
    }

    public static Date dateObjFromTimeString(String time) {
        // Same fallback chain as dateFromStringPattern, but for an "HH:mm" string. A parsed time
        // lands on the epoch day, so only the time of day is meaningful; compareTimeDates relies
        // on that.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date returnDate = null;
        try {
            returnDate = new Date();
            try {
                returnDate = dateFormat.parse(time);
            } catch (ParseException exp) {
                exp.printStackTrace();
                Log.d("walif", exp.getMessage());
                try {
                    returnDate = new Date(Long.parseLong(time));
                } catch (Exception exp0) {
                    exp0.printStackTrace();
                }
            }
        } catch (Throwable ignored) {
        }

        return returnDate;
    }

    public static String dateFromTimeString(String time) {
        // Turns "HH:mm" into the full server pattern: "09:30" becomes the epoch day at
        // 09:30:00.000, because only hours and minutes are parsed. Unparseable input returns the
        // empty string, not null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        String dateToReturn = "";
        try {
            try {
                Date date = dateFormat.parse(time);
                dateToReturn = sdf.format(date);
            } catch (ParseException exp) {
                exp.printStackTrace();
                Log.d("walif", exp.getMessage());
            }
        } catch (Throwable ignored) {
        }

        return dateToReturn;
    }

    public static String dateToTimeString(String time) {
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS+HH:mm");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat sdfDest = new SimpleDateFormat("HH:mm");
        String dateToReturn = "";
        try {
            try {
                // Parses with the offset-free pattern. DateFormat.parse(String) stops once the
                // pattern is matched and ignores trailing text, so an input ending in an offset
                // such as "+04:00" still yields its hours and minutes, e.g.
                // "...T09:30:00.000+04:00" gives "09:30". A failure returns "".
                Date date = sdf.parse(time);
                dateToReturn = sdfDest.format(date);
            } catch (ParseException exp) {
                exp.printStackTrace();
                Log.d("walif", exp.getMessage());
            }
        } catch (Throwable ignored) {
        }

        return dateToReturn;
    }


    public static String dateFromUTCString(String date) {
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS+HH:mm");
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        String dateToReturn = "";
        try {
            try {
                // Output follows "MMM dd, yyyy" in the default locale. Any parse failure is logged
                // and the empty string returned.
                Date dd = sdfSource.parse(date);
                dateToReturn = sdf.format(dd);
            } catch (ParseException exp) {
                exp.printStackTrace();

                Log.d("Date", exp.getMessage());
            }
        } catch (Throwable ignored) {
        }

        return dateToReturn;
    }
    //For Sort
    public static int compareTimeDates(String startTime, String endTime) {
        // Reduces both timestamps to "HH:mm" and re-parses them onto the epoch day, so only the
        // time of day is compared: 09:30 sorts before 18:00 whatever their dates. A timestamp that
        // fails to parse becomes "", which then falls back to the current time inside
        // dateObjFromTimeString.
        return dateObjFromTimeString(dateToTimeString(startTime)).compareTo(dateObjFromTimeString(dateToTimeString(endTime)));
    }



    /**
     * A null date returns null, while a failed conversion in cvtToGmt returns the empty string.
     */
    public static String getFormattedRelativeTimeSpanString(Date date) {
        if (date == null) {
            return null;
        }
        // The date is shifted by cvtToGmt before it is compared with System.currentTimeMillis().
        // The text uses minute resolution with abbreviated units, so a shifted time five minutes
        // before now gives a five-minute relative phrase.
        date = cvtToGmt(date);

        if (date != null) {
            long when = date.getTime();
            long now = System.currentTimeMillis();

            return DateUtils.getRelativeTimeSpanString(when, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } else {
            return "";
        }
    }

    /**
     * Subtracts the default zone's raw offset from the instant. With a default zone four hours
     * ahead of UTC and no daylight time, the millisecond value drops by 14,400,000.
     */
    public static Date cvtToGmt(Date date) {
        Date ret = null;
        try {
            TimeZone tz = TimeZone.getDefault();
            ret = new Date(date.getTime() - tz.getRawOffset());

            // if we are now in DST, back off by the delta. Note that we are checking the GMT date, this is the KEY.
            if (tz.inDaylightTime(ret)) {
                Date dstDate = new Date(ret.getTime() - tz.getDSTSavings());

                // check to make sure we have not crossed back into standard time this results in an ambiguous time, but we honor it to maintain continuance
                if (tz.inDaylightTime(dstDate)) {
                    ret = dstDate;
                }
            }
        } catch (AssertionError error) {
            error.printStackTrace();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // If anything throws, ret keeps whatever was assigned before the failure, which is null
        // when the date itself is null.
        return ret;
    }

    public static String getFormattedDate(Date date) {
        // Each wrapper pairs a formatter with getFormattedDateObject, so all of them return null
        // for a null date.
        return getFormattedDateObject(date, getLocalizedDateFormat());
    }

    public static String getFormattedDatetime(Date date) {
        return getFormattedDateObject(date, getLocalizedDatetimeFormat());
    }

    public static String getFormattedTime(Date date) {
        return getFormattedDateObject(date, getLocalizedTimeFormat());
    }

    public static String getFormattedTime24Hours(Date date) {
        return getFormattedDateObject(date, get24HoursDatetimeFormat());
    }

    private static String getFormattedDateObject(Date date, DateFormat dateFormat) {
        if (date == null || dateFormat == null) {
            return null;
        }

        return dateFormat.format(date);
    }


    public static List<String> getLocalizedStringsFromArray(final LocalizedArray array) {
        // Starts with an empty list, so a null array returns empty. Otherwise getAppLanguage picks
        // the Arabic or English list, and that list is returned as the array's getter supplies it.
        List<String> localized = new ArrayList<>();
        if (array != null) {
            if (WalifUtils.getAppLanguage().equals("ar")) {
                localized = array.getAr();
            } else {
                localized = array.getEn();
            }
        }
        return localized;
    }

    public static Hashtable<String, String> localizedDataToHashtable(final LocalizedString localizedLabel) {
        // Hashtable rejects null values, so a missing translation is stored as "" under the keys
        // "en" and "ar". A null label throws NullPointerException at the first getter.
        Hashtable<String, String> stringInfo = new Hashtable<>();

        stringInfo.put("en", localizedLabel.getEn() != null ? localizedLabel.getEn() : "");
        stringInfo.put("ar", localizedLabel.getAr() != null ? localizedLabel.getAr() : "");

        return stringInfo;
    }

    public static Hashtable<String, String> localizedDataToHashtable(final PlainCategory plainCategory) {
        Hashtable<String, String> stringInfo = new Hashtable<>();

        // Unlike the LocalizedString overload, a null category is accepted and yields "" for both
        // keys.
        stringInfo.put("en", plainCategory != null && plainCategory.getEn() != null ? plainCategory.getEn() : "");
        stringInfo.put("ar", plainCategory != null && plainCategory.getAr() != null ? plainCategory.getAr() : "");

        return stringInfo;
    }

    public static List<Hashtable<String, String>> localizedDataToHashtable(final List<BusinessCategoryItem> categories) {
        List<Hashtable<String, String>> categoriesItems = new ArrayList<>();
        // Builds one "en"/"ar" table per category, in input order. A null or empty list gives an
        // empty result, and null entries or null names give empty strings instead of failing.
        if (categories != null && !categories.isEmpty()) {
            for (BusinessCategoryItem categoryItem : categories) {
                Hashtable<String, String> stringInfo = new Hashtable<>();
                stringInfo.put("en", categoryItem != null && categoryItem.getName() != null && categoryItem.getName().getEn() != null ? categoryItem.getName().getEn() : "");
                stringInfo.put("ar", categoryItem != null && categoryItem.getName() != null && categoryItem.getName().getAr() != null ? categoryItem.getName().getAr() : "");

                categoriesItems.add(stringInfo);
            }

        }

        return categoriesItems;
    }

    public static String getStringFromLocalized(final LocalizedString localizedLabel) {
        // A null label returns the initial value "en" unchanged. Otherwise the English or Arabic
        // text is chosen by getAppLanguage, and a missing translation becomes "".
        String text = "en";
        if (localizedLabel != null) {
            boolean returnLan = WalifUtils.getAppLanguage().equals("en");
            if (returnLan) {
                text = localizedLabel.getEn() != null ? localizedLabel.getEn() : "";
            } else {
                text = localizedLabel.getAr() != null ? localizedLabel.getAr() : "";
            }
        }
        return text;
    }

    public static String getStringFromPlainCategory(final PlainCategory plainCategory) {
        // Same selection rule as getStringFromLocalized, applied to a PlainCategory.
        String text = "en";
        if (plainCategory != null) {
            boolean returnLan = WalifUtils.getAppLanguage().equals("en");
            if (returnLan) {
                text = plainCategory.getEn() != null ? plainCategory.getEn() : "";
            } else {
                text = plainCategory.getAr() != null ? plainCategory.getAr() : "";
            }
        }
        return text;
    }

    public static Hashtable<String, String> emptyLocalizedData() {
        // Delegates to the PlainCategory overload with a freshly constructed category, so each key
        // holds what a new PlainCategory reports, or "" where it reports null.
        return localizedDataToHashtable(new PlainCategory());
    }

    //endregion

    //region Readable Number
    //To cut Likes to k unit
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        // Filled once at class load. The keys are powers of 1000 up to 10^18, the largest such
        // power that fits in a long.
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Abbreviates a count to at most three significant digits plus a unit letter, keeping one
     * decimal only below 10 units: 1500 gives "1.5k", 123456 gives "123k", and 999 stays "999".
     */
    public static String formatNumber(long originalValue) {
        long value = originalValue;
        // Long.MIN_VALUE has no positive counterpart in a long, so it is moved up by one before
        // the sign is split off. Negatives are formatted as "-" plus their magnitude, e.g. -1500
        // gives "-1.5k".
        if (value == Long.MIN_VALUE) return formatNumber(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatNumber(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit. For 1500 the divisor is 1000
        // / 10 = 100, giving 15, which means 1.5 units; for 123456 it gives 1234.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when truncated is below 100 (under 10 units) and its last digit
        // is not zero: 15 shows 1.5, 20 shows 2 rather than 2.0, and 1234 shows 123. Extra digits
        // are cut off, not rounded, so 1999 gives "1.9k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);

        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    //endregion

    //region open Item
    public static void openUrl(Context context, String urlString) {
        // Hands the URI to whichever app handles ACTION_VIEW. Any failure, such as no app being
        // able to open it, is printed and swallowed, so the caller gets no signal.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(urlString));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Image
    public static String getImageURL(CardImg img) {
        // Picks the first non-empty variant in the order small, medium, large, thumbnail, source.
        // TextUtils.isEmpty treats "" like null, and a null image or all-empty variants return
        // null.
        if (img != null) {
            if (!TextUtils.isEmpty(img.getSmall())) {
                return img.getSmall();
            }

            if (!TextUtils.isEmpty(img.getMedium())) {
                return img.getMedium();
            }

            if (!TextUtils.isEmpty(img.getLarge())) {
                return img.getLarge();
            }

            if (!TextUtils.isEmpty(img.getThumbnail())) {
                return img.getThumbnail();
            }

            if (!TextUtils.isEmpty(img.getSource())) {
                return img.getSource();
            }

        }

        return null;
    }

    public static String getImageURL(ImageLocationResponse img) {
        // Same preference order as the CardImg overload, applied to the API's image-location type.
        if (img != null) {
            if (!TextUtils.isEmpty(img.getSmall())) {
                return img.getSmall();
            }

            if (!TextUtils.isEmpty(img.getMedium())) {
                return img.getMedium();
            }

            if (!TextUtils.isEmpty(img.getLarge())) {
                return img.getLarge();
            }

            if (!TextUtils.isEmpty(img.getThumbnail())) {
                return img.getThumbnail();
            }

            if (!TextUtils.isEmpty(img.getSource())) {
                return img.getSource();
            }

        }

        return null;
    }

    /**
     * Draws src onto a new ARGB_8888 bitmap of the same size through a zero-saturation colour
     * matrix, giving a grayscale copy. src itself is left unchanged.
     */
    public static Bitmap createWhiteAndBlack(Bitmap src, double level) {
        int width = src.getWidth();
        int height = src.getHeight();
        // create output bitmap
        Bitmap bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmapResult);
        ColorMatrix cm = new ColorMatrix();
        // 0 means grayscale
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(src, 0, 0, paint);


        return bitmapResult;
    }

    //endregion

    //region Validation
    //Validates fields before any user signup step
    public static boolean canUserSignUp(Context context, String firstName, String lastName, String email, String password) {
        String errorMsg;
        // Checks run in order and the first failure wins: any field blank after trimming, then the
        // email pattern, then the password rule. All four arguments must be non-null. On failure a
        // MaterialDialog shows the message and false is returned, so the context must be able to
        // host a dialog.
        if (firstName.trim().isEmpty() || lastName.trim().isEmpty() || email.trim().isEmpty() || password.trim().isEmpty()) {
            errorMsg = context.getString(R.string.empty_fields);
        } else if (!isEmailValid(email)) {
            errorMsg = context.getString(R.string.email_not_valid);
        } else if (!isValidPassword(password)) {
            errorMsg = context.getString(R.string.password_not_valid);
        } else {
            errorMsg = null;
        }
        if (errorMsg == null) {
            return true;
        } else {
            new MaterialDialog.Builder(context)
                    .title(R.string.ops)
                    .content(errorMsg)
                    .positiveText(R.string.hidubai_ok)
                    .show();
            return false;
        }
    }

    public static boolean isValidPassword(String password) {
        // Requires at least 8 characters and a string that differs from both its lower-case and
        // upper-case forms, so it needs at least one upper-case and one lower-case letter.
        // "Abcdefgh" passes, while "abcdefgh" and "ABCD1234" fail; digits and symbols are not
        // required.
        if (password.length() < 8 || password.equals(password.toLowerCase()) || password.equals(password.toUpperCase())) {
            return false;
        }
        return true;
    }

    public static boolean isEmailValid(String email) {

        String regex = "^[a-zA-Z0-9][a-zA-Z0-9._-]*@[a-zA-Z0-9-]+\\.[a-zA-Z]{2,5}(\\.[a-zA-Z.-]{2,5})?$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }

    public static boolean isPhoneNumberValid(String mobile) {
        // A leading + followed by 7 to 16 digits and nothing else, so spaces or dashes make it
        // fail. "+1234567" passes and "1234567" fails.
        String regex = "^(\\+)([0-9]{7,16})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.find();
    }

    public static boolean isPhoneNumberPermissible(String mobile) {
        /**
         * Only numbers of exactly 7 digits are allowed,
         * without any sign such as '-' or '.'.
         */
        if (mobile.length() != 7) {
            return false;
        }

        // The pattern is not anchored, but with the length already fixed at 7 it can only match
        // when the whole string is seven ASCII digits.
        String regex = "[0-9]{7}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobile);
        if (matcher.find()) {
            return true;
        }
        return false;
    }


    public static boolean isPhoneNumberPermissible2(String mobile) {
        /**
         * Only numbers of exactly 9 digits starting with 5 are allowed,
         * without any sign such as '-' or '.'.
         */
        String regex = "^5\\d{8}$";
        // Anchored: exactly nine digits with a 5 first. "512345678" passes, while a ten-digit form
        // with a leading 0 fails.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobile);
        if (matcher.find()) {
            return true;
        }
        return false;
    }


    public static boolean validateMobileTV(String number) {
        /**
         * An empty number is accepted, otherwise its length must be
         * between min_length and max_length.
         */


        if (number == null) {
            // A null number is treated as empty, and an empty number counts as valid.
            number = "";
        }


        String mobileNumber = number;

        if (mobileNumber.length() == 0) {
            return true;
        }

        // Only the length is checked, against min_length and max_length, both inclusive; the
        // characters are not. With the defaults 8 and 9, any 8- or 9-character string passes.
        if (mobileNumber.length() < min_length || mobileNumber.length() > max_length) {
            return false;
        }
        return true;
    }

    public static boolean validateMobileForSignUp(String number, boolean isMandatory) {
        // An empty number is accepted when not mandatory, otherwise it must pass isPhoneNumberPermissible2

        if (number == null) {
            number = "";
        }

        String mobileNumber = number;

        // An empty number passes only when it is optional. An empty mandatory number reaches
        // isPhoneNumberPermissible2 and fails its nine-digit rule.
        if (!isMandatory && mobileNumber.length() == 0) {
            return true;
        }


        return isPhoneNumberPermissible2(number);
    }

    //endregion

    //region WsConfig districts
    public static List<String> getNeighborhoodsStrings(boolean showAllDubaiOption) {
        List<String> list = new ArrayList<>();

        // Returns an empty list, without the extra option, when the web-service config or its
        // neighborhood list is missing or empty.
        if (AppPreferences.getWsConfig() == null ||
                AppPreferences.getWsConfig().getNeighborhoods() == null || AppPreferences.getWsConfig().getNeighborhoods().isEmpty()) {
            return list;
        }

        // Names keep the config order, and each is chosen by getStringFromLocalized.
        for (Neighborhood neighborhood : AppPreferences.getWsConfig().getNeighborhoods()) {
            list.add(getStringFromLocalized(neighborhood.getFormatted()));
        }

        // The extra entry has only English text and is appended last. The Neighborhood is built
        // just to produce its display string, so its empty id is never returned.
        if (showAllDubaiOption) {
            Neighborhood neighborhood = new Neighborhood();
            LocalizedString localizedString = new LocalizedString();
            localizedString.setEn("All Dubai");
            neighborhood.setFormatted(localizedString);
            neighborhood.setId("");

            list.add(getStringFromLocalized(neighborhood.getFormatted()));
        }

        return list;
    }

    public static String getIdFromNeighborhoodName(String name) {
        // Unlike getNeighborhoodsStrings, there is no null check on the config here, so the config
        // must already be loaded. The first neighborhood whose displayed name equals the argument
        // wins, and "" means no match.
        for (Neighborhood neighborhood : AppPreferences.getWsConfig().getNeighborhoods()) {
            if (getStringFromLocalized(neighborhood.getFormatted()).equals(name)) {
                return neighborhood.getId();
            }
        }
        return "";
    }

    public static String getNameFromNeighborhoodId(String id) {
        // Compares ids with equals on each neighborhood's id, so every id in the config must be
        // non-null. "" means not found.
        for (Neighborhood neighborhood : AppPreferences.getWsConfig().getNeighborhoods()) {
            if (neighborhood.getId().equals(id)) {
                return getStringFromLocalized(neighborhood.getFormatted());
            }
        }
        return "";
    }

    public static List<String> getCountriesString() {
        List<String> list = new ArrayList<>();

        // Returns empty when the config or its country list is null; an empty country list also
        // ends up empty, through the loop.
        if (AppPreferences.getWsConfig() == null ||
                AppPreferences.getWsConfig().getCountries() == null) {
            return list;
        }

        for (CountryResource country : AppPreferences.getWsConfig().getCountries()) {
            list.add(getStringFromLocalized(country.getLabel()));
        }
        return list;
    }

    public static String getUUIdFromCountryName(String countryName) {
        // Reverse lookups by displayed label and by id, with the same preconditions as the
        // neighborhood lookups: a loaded config, non-null ids, first match wins, and "" when there
        // is none.
        for (CountryResource country : AppPreferences.getWsConfig().getCountries()) {
            if (getStringFromLocalized(country.getLabel()).equals(countryName)) {
                return country.getId();
            }
        }
        return "";
    }

    public static String getCountryNameFromUUId(String id) {
        for (CountryResource country : AppPreferences.getWsConfig().getCountries()) {
            if (country.getId().equals(id)) {
                return getStringFromLocalized(country.getLabel());
            }
        }
        return "";
    }

    //endregion

    public static String roundUpCoordinate(String coordinate) {
        // Rounds a decimal string to six places with half-up rounding and pads shorter values:
        // "25.1234565" gives "25.123457" and "25.2" gives "25.200000". Empty input gives "". A
        // non-numeric string makes BigDecimal throw NumberFormatException, and null throws at the
        // length check.
        if (coordinate.length() > 0) {
            return new BigDecimal(coordinate).setScale(6, BigDecimal.ROUND_HALF_UP).toString();
        } else {
            return "";
        }
    }

    public static String roundFloatValue(final String format, final RoundingMode roundMode, float rate) {
        // Formats with the caller's pattern and rounding mode, using the default locale's symbols.
        // With pattern "#.#", HALF_UP turns 4.25f into "4.3" and DOWN turns it into "4.2". The
        // float is widened to double first, so values not exact in binary round by their stored
        // value.
        DecimalFormat decimalFormat = new DecimalFormat(format);
        decimalFormat.setRoundingMode(roundMode);
        return decimalFormat.format(rate);
    }

    public static boolean isNetworkAvailable(Context cntx) {
        // True only when an active network exists and reports itself connected, so a network that
        // is still connecting counts as unavailable.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            // The result depends only on whether getPackageInfo throws NameNotFoundException; the
            // returned PackageInfo is discarded.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            Log.d(TAG, "isPackageInstalled - pkg found");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "isPackageInstalled - pkg NOT found");
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        String statusStr;
        // The name mapping only serves the debug log; unknown codes are logged as OTHER.
        switch (status) {
            case ConnectionResult.SUCCESS:
                statusStr = "SUCCESS";
                break;
            case ConnectionResult.SERVICE_MISSING:
                statusStr = "SERVICE_MISSING";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                statusStr = "SERVICE_VERSION_UPDATE_REQUIRED";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                statusStr = "SERVICE_DISABLED";
                break;
            case ConnectionResult.SERVICE_INVALID:
                statusStr = "SERVICE_INVALID";
                break;
            default:
                statusStr = "OTHER";
        }
        Log.d(TAG, "isGooglePlayServicesAvailable - status = " + statusStr);
        // Any status other than SUCCESS returns false. For codes the user can resolve, Google Play
        // services' error dialog is shown first, so the activity must be able to show dialogs.
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(activity, status, 2404).show();
            }
            return false;
        }
        return true;
    }

    //region Notifications
    public static void showNotificationSuccess(String text, View view) {
        // Upper-cases the message, puts the success icon before the text with horizontal-margin
        // padding, colours the bar and sets its minimum height. Snackbar.make needs a suitable
        // parent above view, so view must be attached to a layout.
        final Snackbar snackbar = Snackbar.make(view, text.toUpperCase(), Snackbar.LENGTH_LONG);
        View v = snackbar.getView();
        // snackbar_text is the Material library's message TextView inside the snackbar layout; the
        // text colour and icon are set on it.
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(view.getContext().getResources().getColor(R.color.white));
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.notif_success, 0, 0, 0);
        tv.setCompoundDrawablePadding(view.getContext().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin));
        v.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.walif_notif_success));
        v.setMinimumHeight(view.getContext().getResources().getDimensionPixelSize(R.dimen.notif_height));
        snackbar.show();
    }

    public static void showNotificationWarning(String text, View view) {
        final Snackbar snackbar = Snackbar.make(view, text.toUpperCase(), Snackbar.LENGTH_LONG);
        View v = snackbar.getView();
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(view.getContext().getResources().getColor(R.color.white));
        // The second setTextColor replaces the first, so warning text ends up black on the warning
        // background.
        tv.setTextColor(view.getResources().getColor(R.color.black));
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.notif_warning, 0, 0, 0);
        tv.setCompoundDrawablePadding(view.getContext().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin));
        v.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.walif_notif_warning));
        v.setMinimumHeight(view.getContext().getResources().getDimensionPixelSize(R.dimen.notif_height));
        snackbar.show();
    }

    public static void showNotificationError(String text, View view) {
        final Snackbar snackbar = Snackbar.make(view, text.toUpperCase(), Snackbar.LENGTH_LONG);
        View v = snackbar.getView();
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(view.getContext().getResources().getColor(R.color.white));
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.notif_failure, 0, 0, 0);
        tv.setCompoundDrawablePadding(view.getContext().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin));
        v.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.walif_notif_error));
        v.setMinimumHeight(view.getContext().getResources().getDimensionPixelSize(R.dimen.notif_height));
        snackbar.show();
    }

    public static void showNotificationErrorDefault(View view) {
        // Uses the generic something_went_wrong string as the message.
        showNotificationError(view.getContext().getString(R.string.something_went_wrong), view);
    }

    public static void showNotificationError(String text, View view, Snackbar.Callback callback) {
        final Snackbar snackbar = Snackbar.make(view, text.toUpperCase(), Snackbar.LENGTH_LONG);
        View v = snackbar.getView();
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(view.getContext().getResources().getColor(R.color.white));
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.notif_failure, 0, 0, 0);
        tv.setCompoundDrawablePadding(view.getContext().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin));
        v.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.walif_notif_error));
        v.setMinimumHeight(view.getContext().getResources().getDimensionPixelSize(R.dimen.notif_height));
        // The callback receives the snackbar's show and dismiss events, so callers can act once
        // the error bar goes away.
        snackbar.setCallback(callback);
        snackbar.show();
    }


    /**
     * Shows no dialog itself. It saves the action, picks a message that matches it and starts
     * AuthenticationActivity_ with that text.
     */
    public static void showLoginDialog(Context context, LoginPreviousAction action, boolean redirectToDetailPage) {
        // App needs login for that
        //Has to follow this automatically from previous page
        AppPreferences.saveLoginPreviousAction(action);

        String content = "";
        // The action must be non-null, because switching on a null enum throws
        // NullPointerException. Actions without a case, CLAIM_BUSINESS among them, get the
        // get_on_board text.
        switch (action) {
            case FOLLOW_BUSINESS:
                content = context.getString(R.string.want_to_follow_business);
                break;
            case FOLLOW_PERSON:
                content = context.getString(R.string.you_are_step_away);
                break;
            case FOLLOW_LIST:
                content = context.getString(R.string.want_to_follow_list);
                break;
            case RATE_OR_REVIEW:
                content = context.getString(R.string.you_are_almost_there);
                break;
            case NONE_IN_BUSINESS:
                content = context.getString(R.string.want_to_add_list);
                break;
            default:
                content = context.getString(R.string.get_on_board);
        }


        // Gets into Auth Screen
        if (action.equals(LoginPreviousAction.CLAIM_BUSINESS)) {
            // Only the claim action sets isClaimFlow. Both branches open the first authentication
            // view with onboarding off and pass the redirect flag and the chosen message through.
            AuthenticationActivity_
                    .intent(context)
                    .firstViewShown(0)
                    .isOnBoarding(false)
                    .isClaimFlow(true)
                    .redirectToDetailPageAfterLogin(redirectToDetailPage)
                    .customActionCopy(content)
                    .start();
        } else {
            AuthenticationActivity_
                    .intent(context)
                    .firstViewShown(0)
                    .isOnBoarding(false)
                    .redirectToDetailPageAfterLogin(redirectToDetailPage)
                    .customActionCopy(content)
                    .start();
        }
    }

    /**
     * Asks whether to log in: Yes opens AuthenticationActivity_ on its first view, and No just
     * dismisses. Unlike the other overload, it saves no pending action.
     */
    public static void showLoginDialog(final Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.login_needed_title))
                .setMessage(context.getString(R.string.login_needed_mex))
                .setPositiveButton(R.string.login_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Gets into Auth Screen
                        AuthenticationActivity_.intent(context).firstViewShown(0).isOnBoarding(false).start();
                    }
                })
                .setNegativeButton(R.string.login_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();

        // The dialog's buttons exist only once it is shown, so their colour is set in the show
        // listener rather than right after create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog2) {
                //Style Buttons
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.adaptive_black));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.adaptive_black));
            }
        });

        dialog.show();
    }

    public static void showMsgDialog(final Context context, String title, String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
                    // The empty listener still lets the dialog close, because AlertDialog buttons
                    // dismiss the dialog after the listener runs.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create();

        dialog.show();
    }

    public static boolean isAlertDialogShowing(AlertDialog dialog) {
        // A null dialog counts as not showing.
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    //endregion

    //region Districts
    public static List<String> getNeighborhoodsStrings(Context context, String term2Filter, boolean showAllDubaiOption) {

        // Unlike the config-based overload, the any_district option is added first, before the
        // null check, so it appears even when no districts are stored. Its text is the same in
        // both languages.
        List<String> neighborhoodsString = new ArrayList<>();

        if (showAllDubaiOption) {
            Neighborhood neighborhood = new Neighborhood();
            LocalizedString localizedString = new LocalizedString();
            localizedString.setEn(context.getString(R.string.any_district));
            localizedString.setAr(context.getString(R.string.any_district));
            neighborhood.setFormatted(localizedString);
            neighborhood.setId("");

            neighborhoodsString.add(getStringFromLocalized(neighborhood.getFormatted()));
        }

        if (AppPreferences.getDistricts() == null ||
                AppPreferences.getDistricts().getDistricts() == null) {
            return neighborhoodsString;
        }

        for (Neighborhood neighborhood : AppPreferences.getDistricts().getDistricts()) {
            String value = getStringFromLocalized(neighborhood.getFormatted());
            // Case-insensitive substring filter, so a null or empty term keeps every district. For
            // example "mar" keeps "Marina" and drops "Old Town".
            if (term2Filter == null || "".equals(term2Filter) || (value != null && value.toLowerCase().contains(term2Filter.toLowerCase()))) {
                neighborhoodsString.add(value);
            }
        }

        return neighborhoodsString;
    }

    public static String getIdFromDistrictName(String name) {
        // Compares against the English text directly rather than through getStringFromLocalized,
        // so only English names match. Any failure, such as missing districts or a null English
        // name, is swallowed and gives "".
        try {
            for (Neighborhood neighborhood : AppPreferences.getDistricts().getDistricts()) {
                if (neighborhood.getFormatted().getEn().equals(name)) {
                    return neighborhood.getId();
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return "";
    }

    public static String getOnlyYearFormatted(Date date) {
        // Formats just the four-digit year in the app language's locale; a null date gives null.
        return getFormattedDateObject(date, getLocalizedOnlyYearFormat());

    }
    //endregion


    //region Checking method
    public static boolean isEmpty(final Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(final String value) {
        // Whitespace-only strings count as empty here, so "  " is empty, although
        // TextUtils.isEmpty would not treat it so.
        return value == null || value.trim().length() == 0;
    }

    public static boolean isEmpty(final LocalizedString value) {
        // Only the English text is checked, so a value with Arabic text but no English counts as
        // empty.
        return value == null || value.getEn() == null || value.getEn().trim().length() == 0;
    }

    public static boolean isEmpty(final Editable value) {
        // Has no null check, unlike the other overloads, so value must be non-null.
        return value.length() == 0;
    }


    //endregion

    //region For Null Safe happy

    public static <T> List<T> nullToEmptyList(List<T> pList) {
        // For null it returns the shared immutable empty list, so callers must not add to the
        // result in that case. A non-null list is returned as is.
        return pList == null ? Collections.<T>emptyList() : pList;
    }

    public static LocalizedString asLocalizedString(final String value) {
        // Only the English field is set; the Arabic field keeps whatever a new LocalizedString
        // starts with.
        final LocalizedString localized = new LocalizedString();
        localized.setEn(value);

        return localized;
    }


    //endregion


    public static void setupKeyboardListener(Activity activity, final View mainView) {
        // Pads the bottom of mainView by the keyboard height so content stays above the keyboard.
        // The listener runs on every global layout of the decor view, and this method never
        // removes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = activity.getWindow().getDecorView();

            decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect r = new Rect();
                            decorView.getWindowVisibleDisplayFrame(r);
                            int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                            // The keyboard height is the gap between the screen bottom and the
                            // visible frame: with a 2000 px screen and a visible frame ending at
                            // 1200, the padding becomes 800.
                            int keypadHeight = screenHeight - r.bottom;
                            if (keypadHeight != 0) {
                                // Padding is set only when it changes, because setPadding triggers
                                // another layout pass that would re-enter this listener every
                                // time. Left, top and right padding are reset to 0 in both
                                // branches.
                                if (mainView.getPaddingBottom() != keypadHeight) {
                                    mainView.setPadding(0, 0, 0, keypadHeight);
                                }
                            } else {
                                if (mainView.getPaddingBottom() != 0) {
                                    mainView.setPadding(0, 0, 0, 0);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * A null field gives the string "null"; nested values print through their own toString.
     */
    public static String toString(BaseField data) {
        if (data == null) return "null";

        return "BaseField{" +
                "id='" + data.getId() + '\'' +
                ", fieldName='" + data.getFieldName() + '\'' +
                ", fieldId='" + data.getFieldId() + '\'' +
                ", fieldGroupId='" + data.getFieldGroupId() + '\'' +
                ", fieldType='" + data.getFieldType() + '\'' +
                ", mandatory=" + data.getMandatory() +
                ", indexable=" + data.getIndexable() +
                ", rows=" + data.getRows() +
                ", label=" + data.getLabel() +
                ", text=" + data.getText() +
                ", choices=" + data.getChoices() +
                ", auditingValues=" + data.getAuditingValues() +
                ", name=" + data.getName() +
                ", value=" + data.getValue() +
                ", textToIndex=" + data.getTextToIndex() +
                '}';
    }

    /**
     * Creates and attaches an empty PatchHints when none is set, so later changes to the returned
     * object reach source. source itself must be non-null.
     */
    public static PatchHints getPatchHintsNullSafe(LocalBusinessPatchResource source) {
        PatchHints patchHints = source.getPatchHints();
        if (patchHints == null) {
            patchHints = new PatchHints();
            source.setPatchHints(patchHints);
        }
        return patchHints;
    }

    /**
     * Upper-cases the first letter of each whitespace-separated word and lower-cases the rest,
     * keeping all whitespace: "hELLO  wORLD" gives "Hello  World". Null or whitespace-only input
     * returns "" through isEmpty(String).
     */
    public static String toTitleCase(String target) {

        if (isEmpty(target)) return "";

        StringBuilder sb = new StringBuilder(target);

        // inSpace starts true, so the first non-blank character counts as the start of a word.
        boolean inSpace = true;
        int i = 0;
        final int length = sb.length();

        while (i < length) {
            char c = sb.charAt(i);
            if (inSpace) {
                if (!Character.isWhitespace(c)) {
                    sb.setCharAt(i, Character.toTitleCase(c));
                    inSpace = false;
                }
            } else if (Character.isWhitespace(c)) {
                inSpace = true;
            } else {
                sb.setCharAt(i, Character.toLowerCase(c));
            }
            i += 1;
        }
        return sb.toString();
    }

    /**
     * Where the user was when asked to sign up. goToRightPage reads the stored value to choose the
     * screen and tab to return to, and values without their own case there, such as NONE and
     * SEARCH_BUSINESS, reach its default branch.
     */
    public static enum SignUpPreviousPage {
        NONE, //default
        SEARCH_BUSINESS,
        SEARCH_PEOPLE,
        SEARCH_LIST,
        BUSINESS_DETAIL,
        RATE_OR_REVIEW,
        LIST_DETAIL,
        PERSON_DETAIL,
        EXPLORE_PAGE,
        TOPIC_PAGE,
        NOTIFICATION_PAGE,
        CLAIM_PAGE,
        PROFILE_PAGE,
        SEARCH_PAGE,
        LISTS_PAGE
    }

    /**
     * The action that needed login. showLoginDialog saves it, goToRightPage compares it to decide
     * whether the destination should carry it on, and getPreviousSignupActionForRemote turns it
     * into a tag.
     */
    public static enum LoginPreviousAction {
        NONE,
        NONE_IN_BUSINESS,
        NONE_IN_LIST,
        FOLLOW_BUSINESS,
        UNFOLLOW_BUSINESS,
        RATE_OR_REVIEW,
        FOLLOW_LIST,
        FOLLOW_PERSON,
        REPORT,
        REPLY_TO_REVIEW,
        CLAIM_BUSINESS,
        SUGGEST_BUSINESS
    }

    /**
     * Linear scan that returns the first key whose value equals the argument, in the map's
     * iteration order; null means no match. Every value in the map must be non-null, because
     * equals is called on each one.
     */
    public static Object getKeyFromValue(Map map, Object value) {
        for (Object o : map.keySet()) {
            if (map.get(o).equals(value)) {
                return o;
            }
        }
        return null;
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {

        // Only views whose layout params support margins are changed; for any other view the call
        // does nothing. requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }

    }

    /**
     * Restarts MainActivity as a fresh task on the tab that matches the saved sign-up page. For
     * detail pages it then broadcasts a request to show the original item. The page, item id and
     * action must be saved in AppPreferences before the login flow. Any exception, a null page
     * included, is printed and the progress dialog dismissed.
     */
    public static void goToRightPage(Context context, boolean afterSignUp) {
        SignUpPreviousPage page = AppPreferences.getSignupPreviousPage();
        String id = AppPreferences.getTemporaryIdForLoginPreviousAction();
        LoginPreviousAction previousActionFromSignup = AppPreferences.getLoginPreviousAction();
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the main thread.
        final Handler handler = new Handler();
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);


        try {
            // For the application context there is no activity to host the progress dialog, so it
            // is never shown. Any other non-activity context fails this cast and lands in the
            // catch.
            final AppCompatActivity appCompatActivity = context instanceof CoreApplication ? null : (AppCompatActivity) context;
            switch (page) {
                case BUSINESS_DETAIL:


                    // NEW_TASK with CLEAR_TASK replaces the whole back stack with MainActivity,
                    // and NEW_TASK also allows the start from the application context.
                    // appendedActionFromSignup is true only after sign-up and when the saved
                    // action was following a business.
                    MainActivity_.intent(context)
                            .extra("selectedTab", 2)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .hidePromptReminder(true)
                            .appendedActionFromSignup(previousActionFromSignup == LoginPreviousAction.FOLLOW_BUSINESS && afterSignUp)
                            .start();

                    if (appCompatActivity != null) {
                        progressDialog.show();
                    }


                    final String finalId1 = id;
                    // The item broadcast and the logged-status refresh are sent 1000 ms after the
                    // start request. The saved id is copied into a final local so the inner
                    // Runnable can read it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Intent intent = new Intent("com.intent.BUSINESS_VIEW");
                            intent.putExtra("ID_BUSINESS", finalId1);
                            intent.putExtra("AUTHENTICATION", true);

                            context.sendBroadcast(intent);

                            if (appCompatActivity != null) {
                                // Dismissal is skipped when the activity that owns the dialog has
                                // already been destroyed, because its window is gone by then.
                                if (progressDialog != null && !appCompatActivity.isDestroyed()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }

                            // In each delayed branch this is sent after the page broadcast, so
                            // listeners reload their logged-in state last.
                            context.sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
                        }
                    }, 1000);


                    break;
                case RATE_OR_REVIEW:
                    // Same sequence as the business case, except that the carried-action flag
                    // depends on the matching saved action.
                    MainActivity_.intent(context)
                            .extra("selectedTab", 2)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .hidePromptReminder(true)
                            .appendedActionFromSignup(previousActionFromSignup == LoginPreviousAction.RATE_OR_REVIEW && afterSignUp)
                            .start();


                    if (appCompatActivity != null) {
                        progressDialog.show();
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Intent intent = new Intent("com.intent.REVIEW_PAGE");
                            intent.putExtra("AUTHENTICATION", true);
                            intent.putExtra("ID_BUSINESS", true);

                            context.sendBroadcast(intent);

                            if (appCompatActivity != null) {
                                if (progressDialog != null && !appCompatActivity.isDestroyed()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }

                            context.sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
                        }
                    }, 1000);
                    break;

                case CLAIM_PAGE:
                    // In the claim branch the flag is set only when the saved action is
                    // CLAIM_BUSINESS, and the broadcast carries no id.
                    MainActivity_.intent(context)
                            .extra("selectedTab", 2)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .hidePromptReminder(true)
                            .appendedActionFromSignup(previousActionFromSignup == LoginPreviousAction.CLAIM_BUSINESS && afterSignUp)
                            .start();


                    if (appCompatActivity != null) {
                        progressDialog.show();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Intent intent = new Intent("com.intent.CLAIM_PAGE");
                            intent.putExtra("AUTHENTICATION", true);
                            context.sendBroadcast(intent);

                            if (appCompatActivity != null) {
                                if (progressDialog != null && !appCompatActivity.isDestroyed()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }

                            context.sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
                        }
                    }, 1000);

                    break;
                case LIST_DETAIL:
                    // For list, person and topic pages the carried-action flag is just
                    // afterSignUp, with no check of the saved action. The saved id travels as
                    // ID_LIST, ID_USER or ID_TOPIC.
                    MainActivity_.intent(context)
                            .extra("selectedTab", 2)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .hidePromptReminder(true)
                            .appendedActionFromSignup(afterSignUp)
                            .start();


                    if (appCompatActivity != null) {
                        progressDialog.show();
                    }

                    final String finalId = id;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Intent intent = new Intent("com.intent.LIST_VIEW");
                            intent.putExtra("ID_LIST", finalId);
                            context.sendBroadcast(intent);
                            if (appCompatActivity != null) {
                                if (progressDialog != null && !appCompatActivity.isDestroyed()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }

                            context.sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
                        }
                    }, 1000);


                    break;
                case PERSON_DETAIL:
                    MainActivity_.intent(context)
                            .extra("selectedTab", 2)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .hidePromptReminder(true)
                            .appendedActionFromSignup(afterSignUp)
                            .start();


                    if (appCompatActivity != null) {
                        progressDialog.show();
                    }

                    final String finalId3 = id;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Intent intent = new Intent("com.intent.USERPAGE_VIEW");
                            intent.putExtra("ID_USER", finalId3);
                            context.sendBroadcast(intent);
                            if (appCompatActivity != null) {
                                if (progressDialog != null && !appCompatActivity.isDestroyed()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }

                            context.sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
                        }
                    }, 1000);

                    break;


                case TOPIC_PAGE:
                    MainActivity_.intent(context)
                            .extra("selectedTab", 2)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .hidePromptReminder(true)
                            .appendedActionFromSignup(afterSignUp)
                            .start();


                    if (appCompatActivity != null) {
                        progressDialog.show();
                    }

                    final String finalId4 = id;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Intent intent = new Intent("com.intent.TOPICPAGE_VIEW");
                            intent.putExtra("ID_TOPIC", finalId4);
                            context.sendBroadcast(intent);
                            if (appCompatActivity != null) {
                                if (progressDialog != null && !appCompatActivity.isDestroyed()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }

                            context.sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
                        }
                    }, 1000);

                    break;

                case EXPLORE_PAGE:
                    // Pages with no item to reopen only pick a tab (explore 0, lists 1, search 2,
                    // notifications 3) and send the logged-status refresh at once, with no
                    // progress dialog.
                    MainActivity_.intent(context)
                            .extra("selectedTab", 0)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .hidePromptReminder(true)
                            .start();


                    context.sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
                    break;

                case LISTS_PAGE:
                    MainActivity_.intent(context)
                            .extra("selectedTab", 1)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .hidePromptReminder(true)
                            .start();


                    context.sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
                    break;

                case SEARCH_PAGE:
                    MainActivity_.intent(context)
                            .extra("selectedTab", 2)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .hidePromptReminder(true)
                            .start();


                    context.sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
                    break;


                case NOTIFICATION_PAGE:
                    MainActivity_.intent(context)
                            .extra("selectedTab", 3)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .hidePromptReminder(true)
                            .start();


                    context.sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
                    break;

                case PROFILE_PAGE:
                    // The profile page uses tab 4 and a shorter 300 ms delay before asking for the
                    // profile view.
                    MainActivity_.intent(context)
                            .extra("selectedTab", 4)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .hidePromptReminder(true)
                            .start();


                    if (appCompatActivity != null) {
                        progressDialog.show();
                    }


                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Intent intent = new Intent("com.intent.PROFILEPAGE_VIEW");
                            context.sendBroadcast(intent);
                            if (appCompatActivity != null) {
                                if (progressDialog != null && !appCompatActivity.isDestroyed()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }

                            context.sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
                        }
                    }, 300);

                    break;

                default:
                    // NONE and any page without its own case land on tab 2.
                    MainActivity_.intent(context)
                            .extra("selectedTab", 2)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .hidePromptReminder(true)
                            .start();


                    context.sendBroadcast(new Intent("com.intent.KEY_REFRESH_LOGGED_STATUS"));
                    break;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            // Hides the dialog if it was already shown before the failure.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    public static String getPreviousSignupActionForRemote() {
        LoginPreviousAction previousActionFromSignup = AppPreferences.getLoginPreviousAction();

        // Only adding a business to a list and following a business, list or person yield a tag;
        // every other action yields "". A null saved action throws NullPointerException at the
        // switch.
        switch (previousActionFromSignup) {
            case NONE:
                return "";
            case NONE_IN_BUSINESS:
                return "add-business-to-list";
            case NONE_IN_LIST:
                return "";
            case FOLLOW_BUSINESS:
                return "follow-business";
            case UNFOLLOW_BUSINESS:
                return "";
            case RATE_OR_REVIEW:
                return "";
            case FOLLOW_LIST:
                return "follow-list";
            case FOLLOW_PERSON:
                return "follow-people";
            case REPORT:
                return "";
            case REPLY_TO_REVIEW:
                return "";
            default:
                return "";
        }
    }

    public static String getTimeAgoSinceNow(Date dateInfo) {

        // Relative text from DateUtils at minute resolution against the current time, without the
        // shift that getFormattedRelativeTimeSpanString applies. dateInfo must be non-null.
        return String.valueOf(DateUtils.getRelativeTimeSpanString(dateInfo.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
    }


    private static Date currentDate() {
        // A Date holds an absolute instant, so reading it from a GMT calendar gives the same value
        // as new Date(); the zone would matter only for calendar fields.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long timeInMillis = calendar.getTimeInMillis();
        return calendar.getTime();
    }

    public static String getTimeAgo(Date date) {

        long longTime = date.getTime();
        // Values below 10^12 are taken as seconds since the epoch and scaled to milliseconds, so
        // 1,600,000,000 becomes 1,600,000,000,000.
        if (longTime < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            longTime *= 1000;
        }

        Date now = currentDate();

        // Zero, negative and later-than-now times all return "in the future".
        if (longTime <= 0 || (now.getTime() < longTime)) {
            return "in the future";
        }

        // TODO: localize
        final long diff = (now.getTime() / 1000) - (longTime / 1000);

        // Both times are cut to whole seconds first, so diff counts seconds. Under 60 gives "N
        // seconds ago" and under 120 gives "a minute ago". Then come minutes, "an hour ago" up to
        // two hours, hours, "yesterday" up to two days, then days, weeks, months and years by
        // integer division: 5000 s gives "an hour ago", and 1,000,000 s gives 1,000,000 / 604,800
        // = 1, so "1 weeks ago".
        if (diff < SECOND_SECONDS * 60) {
            return diff + " seconds ago";
        } else if (diff < MINUTE_SECONDS * 2) {
            return "a minute ago";
        } else if (diff < HOUR_SECONDS) {
            return diff / MINUTE_SECONDS + " minutes ago";
        } else if (diff < HOUR_SECONDS * 2) {
            return "an hour ago";
        } else if (diff < DAY_SECONDS) {
            return diff / HOUR_SECONDS + " hours ago";
        } else if (diff < DAY_SECONDS * 2) {
            return "yesterday";
        } else if (diff < WEEK_SECONDS) {
            return diff / DAY_SECONDS + " days ago";
        } else if (diff < MONTH_SECONDS) {
            return diff / WEEK_SECONDS + " weeks ago";
        } else if (diff < YEAR_SECONDS) {
            return diff / MONTH_SECONDS + " months ago";
        } else {
            return diff / YEAR_SECONDS + " years ago";
        }
    }

    /**
     * As static final constants they can be used in getTimeAgo above their declaration.
     */
    private static final int SECOND_SECONDS = 1;
    private static final int MINUTE_SECONDS = 60;
    private static final int HOUR_SECONDS = 3600;
    private static final int DAY_SECONDS = 86400;
    private static final int WEEK_SECONDS = 604800;
    /**
     * MONTH_SECONDS is four weeks, 4 × 604,800 = 2,419,200 (28 days), and YEAR_SECONDS is twelve
     * such months, 29,030,400 (336 days). Month and year counts therefore run higher than calendar
     * ones.
     */
    private static final int MONTH_SECONDS = 2419200;
    private static final int YEAR_SECONDS = 29030400;

    public static String getCurrentAppVersion(Context context) {
        PackageInfo pInfo = null;
        String version = null;
        // Returns the versionName from the package info; it returns null for a null context or
        // when the app's own package cannot be found.
        if (context != null) {
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    public static String getDealsUrlWithUTM() {
        // The base has no trailing slash; appendDealsUTMParamsToUrl adds one before the
        // parameters.
        return WalifUtils.appendDealsUTMParamsToUrl("https://deals.portal.example");
    }

    public static String getFocusUrlWithUTM() {
        return WalifUtils.appendNewsUTMParamsToUrl("https://focus.portal.example");
    }

    public static String getSlugFromUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Returns the last path segment, so a path ending in /offers/summer-sale gives
            // "summer-sale". The input itself comes back only if parsing throws.
            return uri.getLastPathSegment();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    public static String appendDealsUTMParamsToUrl(String url) {
        // Registers the XML defaults with Firebase Remote Config, then reads the dealSectionConfig
        // JSON. Gson parses that JSON into a DealsConfig, and its UTM parameter string is appended
        // to the URL.
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        String jsonDealsConfig = mFirebaseRemoteConfig.getString("dealSectionConfig");
        Gson gson = new GsonBuilder().create();
        DealsConfig dealsConfig = gson.fromJson(jsonDealsConfig, DealsConfig.class);

        // A base that already ends in "/" is left as is, so no double slash comes before the
        // parameters.
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url + dealsConfig.getUtmParams();
    }

    public static String appendNewsUTMParamsToUrl(String url) {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Same steps with the featuredNewsSectionConfig key; the news JSON is read into the same
        // DealsConfig type.
        String jsonNewsConfig = mFirebaseRemoteConfig.getString("featuredNewsSectionConfig");
        Gson gson = new GsonBuilder().create();
        DealsConfig newsConfig = gson.fromJson(jsonNewsConfig, DealsConfig.class);

        if (!url.endsWith("/")) {
            url += "/";
        }
        return url + newsConfig.getUtmParams();
    }

    public static void clearUserData() {
        // Removes the auth token, login type, last search, blocked list, notification count and
        // pending login action, and blanks the logged-in user id. Other preferences, such as the
        // web-service config, are left in place.
        Log.e("Clearing", "User Data");
        AppPreferences.deleteAuthToken();
        AppPreferences.deleteLoginType();
        AppPreferences.setLoggedUserId("");
        AppPreferences.deleteLastSearch();
        AppPreferences.deleteBlockedList();
        AppPreferences.clearNotificationCount();
        AppPreferences.removeLoginPreviousActionData();
    }

    public static GenericErrorResponse getGenericErrorResponseFromString(String jsonData) {
        GenericErrorResponse genericErrorResponse = null;
        try {
            // Malformed JSON is swallowed and yields null, as does an empty string through Gson,
            // so callers must handle a null response.
            genericErrorResponse = new Gson().fromJson(jsonData, GenericErrorResponse.class);
        } catch (Exception e) {
        }
        return genericErrorResponse;
    }
}
