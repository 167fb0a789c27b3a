/*
 * Implements the signed-in user's profile editing screen. initUI loads the cached User from
 * UserService, then replaces it with the server copy, fills the header and field rows, and fades a
 * toolbar backdrop in as the page scrolls. Text fields are edited in a pushed SimpleTextFragment
 * or SocialTextFragment, which calls back onClickSave. Country, location and date are picked in
 * dialogs. Each edit changes the shared user field and is sent with UpdatePersonalData, which
 * sends the whole user and then reloads it. Pictures come from a stock avatar list or a gallery
 * picker. ImageUtils uploads them, and a patch task plus a full user update follow. _tempEditId
 * and avs carry state between a click and its later callback.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;
import com.esafirm.imagepicker.model.Image;
import com.facebook.FacebookSdk;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.CustomImagePickerActivity;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.PersonalUserProfileDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.CustomNestedScrollView;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.ImageUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.SublimePickerFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class SettingsProfileFragment extends BaseFragment implements SimpleTextFragment.onClickOptionsListener {

    /**
     * Log tag for this fragment, and the tag used when fetching avatar previews and the picked
     * image URL.
     */
    public static final String TAG = "SettingsProfileFrag";

    private final int REQUEST_CODE_CHOOSE = 999;
    /**
     * Request codes that browsePictures passes to startActivityForResult: one for the round
     * profile thumbnail, one for the cover (hero) banner.
     */
    private final static int SELECT_THUMBAIL = 100;
    private final static int SELECT_HERO = 101;
    /**
     * Tag given to onDetach, which cancels every BackgroundExecutor and UiThreadExecutor job
     * registered under it.
     */
    private static final String cancelSettingsProfileTag = "cancelSettingsProfileTag";
    /**
     * Broadcast action sent after a successful update; the updated User travels in the "userObj"
     * extra.
     */
    public static final String UPDATE_PROFILE_HEADER = "update_profile_header";
    public static final String SOCIAL_UPDATE = "social_update";

    /**
     * Scroll offset in pixels at which the fake bar and toolbar title reach full opacity; half of
     * it is 255, the top alpha value.
     */
    private static final int TOOLBAR_VISIBILITY_BREAK_POINT = 510;

    @ViewById(R.id.editProfile)
    ImageView editProfile;

    @ViewById(R.id.editCover)
    ImageView editCover;

    @Bean
    UserService userService;
    @ViewById(R.id.myProfilePhoto)
    CircularImageView photoIV;
    @ViewById(R.id.myProfileFullName)
    TextView fullnameTV;
    /**
     * Header line under the full name; bindUserInUI fills it with the job description.
     */
    @ViewById(R.id.myProfileHero)
    ImageView heroView;
    @ViewById(R.id.myProfileCity)
    TextView textView19;
    @ViewById(R.id.pd__toolbar)
    Toolbar toolbar;
    @ViewById(R.id.fsp_edt_name)
    TextView fsp_edt_name;
    @ViewById(R.id.fsp_edt_lastname)
    TextView fsp_edt_lastname;
    @ViewById(R.id.fsp_edt_facebook)
    TextView fsp_edt_facebook;
    @ViewById(R.id.fsp_edt_twitter)
    TextView fsp_edt_twitter;
    @ViewById(R.id.fsp_edt_instagram)
    TextView fsp_edt_instagram;
    @ViewById(R.id.fsp_edt_snapchat)
    TextView fsp_edt_snapchat;
    @ViewById(R.id.fsp_edt_role)
    TextView fsp_edt_role;
    @ViewById(R.id.fsp_edt_location)
    TextView fsp_edt_location;
    @ViewById(R.id.fsp_edt_country)
    TextView fsp_edt_country;
    @ViewById(R.id.fsp_edt_since)
    TextView fsp_edt_since;
    /**
     * Image behind the toolbar whose alpha follows the scroll position, giving a toolbar that
     * fades in.
     */
    @ViewById(R.id.fakeBarSettings)
    ImageView fakeBar;
    @ViewById(R.id.scrollNested)
    CustomNestedScrollView nestedScrollView;

    /**
     * Stock avatars, fetched once and reused on later openings of the avatar dialog; a view's id
     * in that dialog is its index in this list.
     */
    ArrayList<LocalBusinessGalleryResource> avs;
    Drawable placeholder;
    /**
     * Indeterminate dialog shown while stock avatars load; rebuilt after each dismissal by
     * unviewSpinner.
     */
    MaterialDialog spinner;
    /**
     * Id of the value TextView that the last editField or editSocialField opened; onClickSave uses
     * it to pick which User setter to call.
     */
    private int _tempEditId;
    /**
     * Working copy of the profile; every edit writes here before being sent, and getProfile
     * replaces it with the server's version.
     */
    private User user;
    private ProgressDialog progressDialog;

    /**
     * Task handles kept so onDetach can cancel any that are still running.
     */
    private AsyncTask<User, Void, Boolean> updatePersonalData;
    private AsyncTask<String, Void, Void> patchProfileThumbnail;

    private AsyncTask<String, Void, Void> patchProfileHero;

    @AfterViews
    void initUI() {

        // Reports the profile-edit screen event to the tag manager with the logged-in user's id
        // before any UI work.
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_EDIT_PROFILE.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_EDIT_PROFILE.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_SETTING_EDIT_PROFILE.getActionID(), params, getContext());

        createSpinner();

        // Cached user from the service, shown at once; getProfile below may then replace it with
        // the server copy.
        user = userService.getUser();

        setUpToolBar();

        setupMainScrollView();

        // Created before getProfile, because later uploads call openLoader and closeLoader, which
        // use this dialog.
        progressDialog = new ProgressDialog(getContext());
        getProfile();
        bindUserInUI();
        drawUserPictures();
    }

    /**
     * Makes the toolbar title transparent at first, then ties its alpha and the fake bar's alpha
     * to the vertical scroll. For scrollY 0 both are invisible, for 300 the alpha is 150, and from
     * 510 up both stay at 255. Nothing is wired if the scroll view or toolbar is missing.
     */
    public void setupMainScrollView() {
        if (nestedScrollView != null) {
            if (toolbar != null) {
                final TextView titleTV = WalifUtils.getActionBarTitleView(toolbar);
                if (titleTV != null) {
                    titleTV.setTextColor(Color.TRANSPARENT);
                }
                // With overscroll disabled the scroll position does not go below zero, so the
                // halved value stays inside 0 to 255.
                nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (nestedScrollView != null) {
                            int vertScrollPos = nestedScrollView.getScrollY();
                            if (vertScrollPos <= TOOLBAR_VISIBILITY_BREAK_POINT) {
                                // Halving maps the 0–510 range onto the 0–255 alpha range, so the
                                // fade meets the fully opaque else-branch without a jump.
                                fakeBar.setImageAlpha(Math.abs(vertScrollPos / 2));
                                if (titleTV != null) {
                                    titleTV.setTextColor(Color.argb(Math.abs(vertScrollPos / 2), 255, 255, 255));
                                }
                            } else {
                                fakeBar.setImageAlpha(255);
                                if (titleTV != null) {
                                    titleTV.setTextColor(Color.argb(255, 255, 255, 255));
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Registers the fragment's toolbar as the activity's support action bar with an up arrow, and
     * resets the fake bar to transparent. The cast assumes the host activity is an
     * AppCompatActivity.
     */
    private void setUpToolBar() {
        if (toolbar != null) {
            toolbar.setTag(0);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.profile);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            fakeBar.setImageAlpha(0);
            // Keeps the toolbar drawn above the hero image and scroll content that share its
            // parent.
            toolbar.bringToFront();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Registers this toolbar again each time the fragment is shown, since hiding and showing
        // does not rerun initUI.
        if (!hidden) {
            setUpToolBar();
        }
    }

    /**
     * Loads the avatar as a circle and the cover as a centre crop with Glide. It returns at once
     * while the fragment is not visible, so calls made before it is shown draw nothing.
     */
    public void drawUserPictures() {

        if (!isVisible()) return;

        try {
            Log.d(TAG, "image url: " + user.getImageUrl());

            Glide.with(this).asDrawable().load(user.getImageUrl())
                    .apply(new RequestOptions().circleCrop().transform(new RoundedCorners(300))).into(photoIV);
        } catch (Exception e) {
            // Fallback when the Glide call throws: the avatar's current drawable is made circular.
            // This needs that drawable to be a BitmapDrawable.
            RoundedBitmapDrawable dr =
                    RoundedBitmapDrawableFactory.create(getResources(), ((BitmapDrawable) photoIV.getDrawable()).getBitmap());
            dr.setCircular(true);
            photoIV.setImageDrawable(dr);
        }
        try {
            if (user.getHeroUrl() != null) {
                Glide.with(getActivity()).asDrawable().load(user.getHeroUrl()).apply(new RequestOptions().centerCrop()).into(heroView);
            } else {
                // With no hero URL the cover shows a bundled sample image as its background.
                heroView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.profile_cover_sample, null));
            }
        } catch (Exception e) {
            Log.e("WalifImageUtils", "unable to create hero view");
            e.printStackTrace();
        }
    }

    /**
     * Copies every profile field of user into the header and the field rows, social handles
     * included. It does nothing while the fragment is hidden or user is null.
     */
    public void bindUserInUI() {

        if (!isVisible()) return;

        if (user != null) {
            fullnameTV.setText(user.getFullname());
            textView19.setText(user.getJobDescription());
            fsp_edt_name.setText(user.getFirstName());
            fsp_edt_lastname.setText(user.getLastName());
            fsp_edt_role.setText(user.getJobDescription());
            fsp_edt_location.setText(user.getNeighborhood());
            fsp_edt_country.setText(user.getOriginCountry());
            fsp_edt_since.setText(parseDate(user.getInDubaiSince()));
            updateTextSocial();
        }
    }

    /**
     * Formats a date as the full month name followed by a four-digit year, in the app's language
     * rather than the device locale. Null gives an empty string, which clears the field.
     */
    private String parseDate(Date date) {
        if (date == null) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM yyyy", new Locale(WalifUtils.getAppLanguage()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return simpleDateFormat.format(calendar.getTimeInMillis());
    }

    /**
     * Applies an edited value to the User field that matches the edited TextView's id. Ids without
     * a case, including location and country, leave user unchanged; those two are set by their
     * list dialogs instead.
     */
    private void updateUserByEdtId(int tempEditId, String value) {
        switch (tempEditId) {
            case R.id.fsp_edt_name: {
                user.setFirstName(value);
            }
            break;

            case R.id.fsp_edt_lastname: {
                user.setLastName(value);
            }
            break;
            case R.id.fsp_edt_role: {
                user.setJobDescription(value);
            }
            break;

            case R.id.fsp_edt_facebook: {
                user.setFacebook(value);
            }
            break;

            case R.id.fsp_edt_twitter: {
                user.setTwitter(value);
            }
            break;

            case R.id.fsp_edt_instagram: {
                user.setInstagram(value);
            }
            break;

            case R.id.fsp_edt_snapchat: {
                user.setSnapchat(value);
            }
            break;
        }
    }

    /**
     * Profile photo: shows a dialog of stock avatars plus a gallery button. Cover: opens the
     * gallery picker directly. The avatar dialog is built here but shown only by arrangeAvatars,
     * after the avatars have loaded.
     */
    void pickAnImage(View view) {

        switch (view.getId()) {

            case R.id.editProfile:
                Log.d("IMAGE PICKER", "Profile");

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.choose_an_avatar_layout, null);

                builder.setView(v)
                        .setTitle(R.string.choose_an_avatar);
                // The null listener is a placeholder; arrangeAvatars replaces the button's click
                // handler once the dialog is shown.
                builder.setPositiveButton(R.string.choose_from_gallery, null);

                // Cancel
                builder.setNegativeButton(R.string.hidubai_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                // Create the AlertDialog object
                final AlertDialog dialog = builder.create();

                // The loading spinner stays up while placeAvatarsInView fetches the list, and is
                // hidden there whether or not the fetch works.
                viewSpinner();
                placeAvatarsInView(v, dialog);

                break;
            case R.id.editCover:
                Log.d("IMAGE PICKER", "Cover");
                browsePictures(SELECT_HERO);

                break;
        }
    }

    /**
     * Fetches stock avatars only when none are cached, on the calling thread. A failure goes to
     * ExceptionHandler and leaves avs as it was. The spinner is then hidden and the avatars are
     * laid out.
     */
    public void placeAvatarsInView(View parentView, final AlertDialog dialog) {

        if (this.avs == null || this.avs.size() == 0) {
            try {
                this.avs = userService.getStockAvatars();
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException ex) {
                ExceptionHandler.getInstance().handleSilentException(ex);
            } catch (Exception ex) {
                ExceptionHandler.getInstance().handleUnknownException(ex);
            }
        }
        // We have an answer for the Spinner

        unviewSpinner();

        // Do actual placing
        arrangeAvatars(parentView, dialog);
    }

    /**
     * Adds one 300×300 circular preview per stock avatar to the dialog's horizontal list, then
     * shows the dialog. If the list is null or empty nothing is added and the dialog is never
     * shown.
     */
    public void arrangeAvatars(View parentView, final AlertDialog dialog) {

        if (this.avs != null && !this.avs.isEmpty()) {

            final View.OnClickListener clickOnAvatar = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    chooseAvatar(v.getId(), dialog);
                }
            };

            int i = 0;

            LinearLayout linearLayout = (LinearLayout) parentView.findViewById(R.id.asthma_action_plan);
            // Clears previews left from an earlier call, so reusing the same parent view does not
            // duplicate avatars.
            linearLayout.removeAllViews();

            for (LocalBusinessGalleryResource av : this.avs) {

                RelativeLayout rl = new RelativeLayout(parentView.getContext());

                // One LayoutParams object is shared by the wrapper and the image, so both are
                // 300×300 pixels.
                RelativeLayout.LayoutParams rl_param = new RelativeLayout.LayoutParams(300, 300);

                rl.setLayoutParams(rl_param);
                rl.setPadding(20, 0, 20, 0);

                CircularImageView iv = new CircularImageView(parentView.getContext());
                iv.setBorderWidth(1);
                iv.setBorderColor(Color.WHITE);
                iv.setLayoutParams(rl_param);
                // The id is the avatar's list index (0, 1, 2, …), which chooseAvatar uses to find
                // the chosen resource.
                iv.setId(i++);
                iv.setOnClickListener(clickOnAvatar);

                rl.addView(iv);
                linearLayout.addView(rl);

                Glide.with(this).asDrawable().load(av.getPreviewUrl()).apply(new RequestOptions().centerCrop()).into(iv);
            }

            // Shown before getButton, because an AlertDialog's buttons are created only when it is
            // shown; the lookup below would find none before this.
            dialog.show();

            // Set the OK button action
            final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

            // Replaces the builder's placeholder listener: it opens the gallery picker for a
            // thumbnail and then closes the avatar dialog.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d(TAG, "accessing the gallery");

                    browsePictures(SELECT_THUMBAIL);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Sets the avatar at index code as the profile picture, redraws it, and sends its id to the
     * server. For a list of 5 avatars, code 4 is used and code 5 is ignored. The dialog is closed
     * in either case.
     */
    public void chooseAvatar(int code, AlertDialog dialog) {

        if (this.avs != null && this.avs.size() > code) {
            LocalBusinessGalleryResource av = this.avs.get(code);
            user.setImageUrl(av.getPreviewUrl());
            drawUserPictures();
            // A stock avatar is already stored, so its id goes straight to the patch task without
            // an upload; that task then sends the whole user.
            patchProfileThumbnail = new PatchProfileThumbnail().execute(av.getId());
        }

        dismissDialog(dialog);
    }

    public void dismissDialog(AlertDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Opens a text editor for a field row. The row must hold the label TextView at child 0 and the
     * value TextView at child 1; the value's id is stored for onClickSave. The location row is
     * also bound to pickLocation.
     */
    @Click({R.id.sfp_lay_name, R.id.sfp_lay_lastname, R.id.sfp_lay_role, R.id.sfp_lay_location})
    void editField(View v) {

        SimpleTextFragment_ simpleTextFragment = new SimpleTextFragment_();
        String title = ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
        String value = ((TextView) ((ViewGroup) v).getChildAt(1)).getText().toString();
        _tempEditId = ((TextView) ((ViewGroup) v).getChildAt(1)).getId();
        simpleTextFragment.setTitleAndValue(title, value);
        simpleTextFragment.setListener(this);
        mFragmentNavigation.pushFragment(simpleTextFragment);
    }

    @Click(R.id.sfp_lay_country)
    void pickCountry() {

        // Builds a list of country names; the chosen index is looked up in this list, so the names
        // and the dialog's items stay in the same order.
        final List<FilterOption> countriesOptions = FilterOption.getCountriesOptions(getContext());
        final List<String> countries = new ArrayList<String>();
        for (FilterOption countriesOption : countriesOptions) {
            countries.add(countriesOption.getName());
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.country_of_origin)
                .items(countries)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        fsp_edt_country.setText(countries.get(which));
                        user.setOriginCountry(countries.get(which));
                        // The field and user change at once, before the server call, so a failed
                        // update still leaves the new value on screen.
                        updatePersonalData = new UpdatePersonalData().execute(user);
                    }
                });
        builder.show();
    }

    @Click(R.id.sfp_lay_location)
    void pickLocation() {

        final List<FilterOption> locationsOptions = FilterOption.getLocationsOptions(getContext());
        final List<String> locations = new ArrayList<String>();

        for (FilterOption locationsOption : locationsOptions) {
            locations.add(locationsOption.getName());
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.location)
                .items(locations)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        fsp_edt_location.setText(locations.get(which));
                        user.setNeighborhood(locations.get(which));
                        updatePersonalData = new UpdatePersonalData().execute(user);
                    }
                });
        builder.show();
    }

    /**
     * Opens a date-only picker, preset to the stored "since" date or to today, whose result
     * arrives in mFragmentCallback.
     */
    @Click(R.id.sfp_lay_since)
    void pickDate() {

        final SublimePickerFragment pickerFrag = new SublimePickerFragment();

        pickerFrag.setCallback(mFragmentCallback);

        // Options
        Pair<Boolean, SublimeOptions> optionsPair = getOptions();


        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFrag.setArguments(bundle);

        pickerFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(getActivity().getSupportFragmentManager(), "SUBLIME_PICKER");
    }

    /**
     * Builds picker options for a single date with no range. The Boolean in the pair is always
     * true, and pickDate reads only the options.
     */
    Pair<Boolean, SublimeOptions> getOptions() {
        SublimeOptions options = new SublimeOptions();

        int displayOptions = 0;
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);

        displayOptions |= SublimeOptions.ACTIVATE_DATE_PICKER;
        options.setDisplayOptions(displayOptions);

        options.setCanPickDateRange(false);

        Calendar calendar = Calendar.getInstance();

        if (user.getInDubaiSince() != null) {
            calendar.setTime(user.getInDubaiSince());
        } else {
            calendar.setTime(new Date());
        }

        int mYear = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, and this zero-based month is passed on unchanged to
        // setDateParams.
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);



        options.setDateParams(mYear, mMonth, mDay);

        return new Pair<>(true, options);
    }

    /**
     * Receives the picker's result; a cancel changes nothing.
     */
    SublimePickerFragment.Callback mFragmentCallback = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {

        }

        @Override
        public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                            int hourOfDay, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule) {
            Log.d("DATE PICKER", "onDateTimeRecurrenceSet: ");

            fsp_edt_since.setText("");
            // Range picking is off, so the first date of the selection is the chosen date; the
            // hour, minute and recurrence values are ignored.
            fsp_edt_since.setText(parseDate(selectedDate.getFirstDate().getTime()));
            user.setInDubaiSince(selectedDate.getFirstDate().getTime());
            updatePersonalData = new UpdatePersonalData().execute(user);
        }
    };

    /**
     * Opens the social handle editor. These rows hold the label at child 1 and the value TextView
     * at child 2, one position later than the plain field rows.
     */
    @Click({R.id.lay_fb, R.id.lay_twiter, R.id.lay_instagram, R.id.lay_snapchat})
    void editSocialField(View v) {

        SocialTextFragment_ simpleTextFragment = new SocialTextFragment_();
        String title = ((TextView) ((ViewGroup) v).getChildAt(1)).getText().toString();
        String value = ((TextView) ((ViewGroup) v).getChildAt(2)).getText().toString();

        _tempEditId = ((TextView) ((ViewGroup) v).getChildAt(2)).getId();
        simpleTextFragment.setTitleAndValue(title, value);
        simpleTextFragment.setListener(this);

        mFragmentNavigation.pushFragment(simpleTextFragment);
    }


    /**
     * Sends the whole user to the server, then reloads the profile so the local user matches the
     * server's copy. A failed update goes to ExceptionHandler, and the broadcasts below are not
     * sent for it.
     */
    private class UpdatePersonalData extends AsyncTask<User, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(User... params) {

            // getProfile runs right after a successful update, so user is reloaded from the server
            // before the result is returned.
            try {
                userService.updateMyProfile(User.toDTO(params[0]));
                getProfile();
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (HiDubaiApiSilentException ex) {
                ExceptionHandler.getInstance().handleSilentException(ex);
                return false;
            } catch (Exception ex) {
                ExceptionHandler.getInstance().handleUnknownException(ex);
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            if (!saved) return;
            // Reloads once more on the UI thread, then sends the header update with the reloaded
            // user and a general user refresh.
            getProfile();

            Intent intent = new Intent(UPDATE_PROFILE_HEADER);
            intent.putExtra("userObj", user);

            // Broadcasts go through the application context that FacebookSdk holds, not through
            // the fragment.
            FacebookSdk.getApplicationContext().sendBroadcast(intent);
            FacebookSdk.getApplicationContext().sendBroadcast(new Intent("com.walif.action.refresh.user"));
        }
    }

    private void browsePictures(int ID) {
        startCustomUI(ID);
    }

    /**
     * Starts the custom image picker for a single image with a camera option. ID is the request
     * code that returns with the result, and tells thumbnail from hero.
     */
    private void startCustomUI(int ID) {

        ImagePickerConfig config = new ImagePickerConfig();
        config.setReturnMode(ReturnMode.ALL);
        config.setMode(1);
        config.setImageLoader(new DefaultImageLoader());
        config.setShowCamera(true);
        config.setFolderMode(false);
        config.setImageTitle("Select the picture");
        config.setArrowColor(Color.WHITE);
        config.setOnlyVideo(false);
        config.setImageDirectory("Camera");

        Intent intent = new Intent(getActivity(), CustomImagePickerActivity.class);
        intent.putExtra(ImagePickerConfig.class.getSimpleName(), config);
        startActivityForResult(intent, ID);
    }

    /**
     * Opens the loader, then uploads the bitmap on the calling thread through ImageUtils. On
     * success it starts the matching patch task with the new image id and broadcasts a user
     * refresh.
     */
    public void startEncodedImageUpload(Bitmap resizedImage, ImageUtils.UploadType uploadType) {

        ImageResource myImage = null;
        openLoader();
        try {

            myImage = ImageUtils.startUpload(resizedImage, uploadType, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed upload leaves myImage null and is reported through ExceptionHandler. The loader
        // is closed on both branches, so it never stays open.
        if (myImage != null) {

            if (uploadType == ImageUtils.UploadType.THUMBNAIL) {
                patchProfileThumbnail = new PatchProfileThumbnail().execute(myImage.getId());
            } else {
                patchProfileHero = new PatchProfileHero().execute(myImage.getId());
            }

            if (FacebookSdk.getApplicationContext() != null) {
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("com.walif.action.refresh.user"));
            }

            closeLoader();
        } else {
            ExceptionHandler.getInstance().handleUnknownException(new IOException("Image upload failed"));
            closeLoader();
        }


    }

    /**
     * Sets the profile thumbnail to an image id already stored on the server. Errors go to
     * ExceptionHandler. onPostExecute then sends the full user whether or not the patch worked.
     */
    private class PatchProfileThumbnail extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                userService.patchProfileThumbnail(params[0]);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException ex) {
                ExceptionHandler.getInstance().handleSilentException(ex);
            } catch (Exception ex) {
                ExceptionHandler.getInstance().handleUnknownException(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            updatePersonalData = new UpdatePersonalData().execute(user);
        }
    }

    /**
     * Cover-image version of PatchProfileThumbnail: patches the hero id, then always runs
     * UpdatePersonalData afterwards.
     */
    private class PatchProfileHero extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                userService.patchProfileHero(params[0]);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException ex) {
                ExceptionHandler.getInstance().handleSilentException(ex);
            } catch (Exception ex) {
                ExceptionHandler.getInstance().handleUnknownException(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            updatePersonalData = new UpdatePersonalData().execute(user);
        }
    }


    /**
     * Decodes the first picked image at a sampled size and passes it to updateThumbnail. A
     * cancelled pick, missing data or an empty list does nothing; decode errors are logged and
     * sent to Crashlytics.
     */
    void onProfileImagePicked(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {

            List<Image> images = ImagePicker.getImages(data);
            if (!WalifUtils.isEmpty(images)) {

                try {
                    Bitmap decoded = ImageUtils.decodeSampledBitmap(images.get(WalifUtils.ZERO_VALUE).getPath());
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), decoded);
                    drawable.setCircular(true);

                    photoIV.invalidate();

                    updateThumbnail(decoded);

                } catch (Exception ex) {

                    Log.e("WalifImageUtils", "unable to open input stream for image");
                    ex.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        }
    }

    /**
     * Same flow as onProfileImagePicked, for the cover image. Errors thrown by updateHero,
     * including its scaling, are also caught and recorded here.
     */
    void onResultHeroBannerImagePicked(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<Image> images = ImagePicker.getImages(data);
            if (!WalifUtils.isEmpty(images)) {

                try {

                    Bitmap decoded = ImageUtils.decodeSampledBitmap(images.get(WalifUtils.ZERO_VALUE).getPath());

                    updateHero(decoded);

                } catch (Exception ex) {
                    Log.e("WalifImageUtils", "unable to open input stream for image");
                    ex.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        }
    }

    /**
     * Stops any pending Glide load into the avatar first, so it cannot overwrite the local
     * preview. It then shows the bitmap as a circle and starts the upload.
     */
    private void updateThumbnail(Bitmap bitmap) {
        Glide.with(getContext()).clear(photoIV);
        RoundedBitmapDrawable rbdrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        rbdrawable.setCircular(true);
        photoIV.setImageDrawable(rbdrawable);

        startEncodedImageUpload(bitmap, ImageUtils.UploadType.THUMBNAIL);

    }

    /**
     * Shows a copy scaled to the hero view's current size, but uploads the original bitmap. A view
     * not yet laid out has zero width or height, and then createScaledBitmap throws.
     */
    private void updateHero(Bitmap icon) {
        Bitmap mutableBitmap = Bitmap.createScaledBitmap(
                icon,
                heroView.getWidth(),
                heroView.getHeight(),
                true);

        Drawable drawable = new BitmapDrawable(getResources(), mutableBitmap);
        Glide.with(getContext()).clear(heroView);
        heroView.setImageDrawable(drawable);
        startEncodedImageUpload(icon, ImageUtils.UploadType.HERO);
    }

    /**
     * Dismisses only while the fragment is visible; openLoader likewise shows only while visible.
     */
    public void closeLoader() {

        if (isVisible() && progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * The loader cannot be cancelled by the user, so it stays until closeLoader runs.
     */
    public void openLoader() {

        if (!isVisible()) return;

        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Called by the text editors after Save. The title is ignored; value goes to the field picked
     * by _tempEditId, is shown, cached in the service, and then sent to the server.
     */
    @Override
    public void onClickSave(String title, String value) {
        updateUserByEdtId(_tempEditId, value);
        bindUserInUI();
        userService.setUser(user);
        updatePersonalData = new UpdatePersonalData().execute(user);
    }

    /**
     * Fetches the full profile on the calling thread. On success it replaces user and the
     * service's copy and redraws the pictures. On failure it reports to ExceptionHandler and keeps
     * the current user.
     */
    public void getProfile() {

        PersonalUserProfileDetailedResource resp = null;
        try {
            resp = userService.getMyInformations();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException ex) {
            ExceptionHandler.getInstance().handleSilentException(ex);
        } catch (Exception ex) {
            ExceptionHandler.getInstance().handleUnknownException(ex);
        }

        if (resp != null) {
            user = User.fromDTODetail(resp);
            userService.setUser(user);
            drawUserPictures();
        }
    }

    /**
     * Errors while building are swallowed, leaving spinner unchanged, possibly null; viewSpinner
     * and unviewSpinner also swallow errors, so a missing spinner just does nothing.
     */
    void createSpinner() {
        try {

            spinner = new MaterialDialog.Builder(getContext())
                    .content(R.string.loading)
                    .progress(true, 0)
                    .build();
        } catch (Exception ex) {

        }
    }

    void viewSpinner() {
        try {
            spinner.show();
        } catch (Exception ex) {

        }
    }

    /**
     * A new spinner is built after each dismissal, so the next viewSpinner shows a fresh dialog.
     */
    void unviewSpinner() {
        try {
            spinner.dismiss();
            createSpinner();
        } catch (Exception ex) {

        }
    }

    /**
     * Reloads the profile and refreshes the four social fields, but only while the fragment is
     * attached to an activity.
     */
    protected void onSpdateTextSocial() {
        if (getActivity() != null && isAdded()) {
            getProfile();
            updateTextSocial();
        }
    }

    /**
     * Cancels the executor jobs registered under the cancel tag and interrupts any profile task
     * still running. Tasks that are pending or finished are left alone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll(cancelSettingsProfileTag, true);
        UiThreadExecutor.cancelAll(cancelSettingsProfileTag);
        if (updatePersonalData != null && updatePersonalData.getStatus().equals(AsyncTask.Status.RUNNING)) {
            updatePersonalData.cancel(true);
        }

        if (patchProfileThumbnail != null && patchProfileThumbnail.getStatus().equals(AsyncTask.Status.RUNNING)) {
            patchProfileThumbnail.cancel(true);
        }

        if (patchProfileHero != null && patchProfileHero.getStatus().equals(AsyncTask.Status.RUNNING)) {
            patchProfileHero.cancel(true);
        }
    }

    /**
     * Refreshes only the four social handle fields; bindUserInUI also calls it as its last step.
     */
    private void updateTextSocial() {
        if (user != null) {
            fsp_edt_facebook.setText(user.getFacebook());
            fsp_edt_twitter.setText(user.getTwitter());
            fsp_edt_instagram.setText(user.getInstagram());
            fsp_edt_snapchat.setText(user.getSnapchat());
        }
    }
}
