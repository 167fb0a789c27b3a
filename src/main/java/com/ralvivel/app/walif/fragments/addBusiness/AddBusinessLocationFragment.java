/*
 * Lets the user place a new business on a map and go on to the next add-business step. initUI
 * attaches or reuses a child map fragment and asks for the map asynchronously; onMapReady stores
 * it, may enable the my-location layer, and setupMap centres the camera on a configured default or
 * the device position. From then on every camera move updates mUpdatedLatLng and the coordinates
 * label. The edit and done buttons switch the map between interactive and read-only, and finishing
 * an edit runs two confirmation dialogs before geocoding the point. Next hands the point and the
 * address text to the activity; skip jumps to the recap step.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.location.Address;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddBusinessActivity;
import com.ralvivel.app.walif.activities.AddBusinessActivity_;
import com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings.BusinessLocationSettingsUtils;
import com.ralvivel.app.walif.aws.model.ConfigResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.utils.GPSUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.CurrentPositionProvider;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

public class AddBusinessLocationFragment extends BaseFragment implements OnMapReadyCallback {
    private static final String TAG = "AddBusinessLocationFragment";

    /**
     * The zoom limits are applied by setMapBounds, which runs when edit mode starts or ends.
     */
    private static final float MIN_ZOOM_LEVEL = 11;

    private static final float MAX_ZOOM_LEVEL = 22;

    private static final LatLng BOUND_NORTHEAST = new LatLng(22.53333282470703, 51);

    private static final LatLng BOUND_SOUTHWEST = new LatLng(26, 56.41666793823242);

    SupportMapFragment mapFragment;

    protected View mMapView;

    @ViewById
    TextView skipBtn;


    private GoogleMap mMap;

    @ViewById
    ViewGroup mainView;

    @ViewById
    View buttonEdit;

    @ViewById
    View buttonDone;

    @ViewById
    EditText addressInput;

    @ViewById
    View mapPinDefault;

    @ViewById
    View mapPinCross;

    @ViewById
    TextView coordinatesLabel;

    @ViewById
    View mapMessage;

    /**
     * Starts at fixed coordinates, so next sends these if the camera never moves; each camera move
     * overwrites it.
     */
    private LatLng mUpdatedLatLng = new LatLng(25.197255, 55.274387);

    /**
     * Null until setDefaultSearchLocation runs inside setupMap.
     */
    private LatLng defaultPosition;

    private MaterialDialog mSpinner;

    /**
     * Every moveMapCamera call uses this zoom.
     */
    private float zoomLevel = 13.0f;

    @AfterViews
    public void initUI() {
        FragmentManager fm = getChildFragmentManager();
        // Reusing the fragment found by tag means a recreated view does not stack a second map
        // fragment in the container.
        mapFragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.mapFragmentContainer, mapFragment, "mapFragment");
            ft.commit();
            // Runs the add right away rather than later, so the map fragment is in place before
            // its view is read just below.
            fm.executePendingTransactions();
        }
        mapFragment.getMapAsync(this);
        // alignMyLocationButton uses this view once the map is ready; if it is null there, the
        // resulting exception is caught and logged.
        mMapView = mapFragment.getView();
        setupKeyboardListener();
        initSpannable();
    }

    private void initSpannable(){
        try {
            // The first 39 characters are coloured grey and the rest aqua; a text shorter than 39
            // characters makes setSpan throw, and the button then keeps its plain text.
            String text = skipBtn.getText().toString();
            Spannable spannable = new SpannableString(text);
            spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.walif_light_grey2)),
                    0,
                    39,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.walif_aqua)),
                    39,
                    text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            skipBtn.setText(spannable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        getSpinner().show();
    }

    public void hideLoading() {
        getSpinner().hide();
    }

    @Click(R.id.nextBtn)
    void nextBtn() {
        // The location is handed over before navigating; a failure inside setRequest is only
        // printed, so the next step is pushed anyway.
        setRequest();
        ((AddBusinessActivity_)getActivity()).pushFragment(AddBusinessBusinessInformation2Fragment_.builder().build());
    }

    private void setRequest(){
        try {
            ((AddBusinessActivity)getActivity()).setLocation(mUpdatedLatLng.latitude, mUpdatedLatLng.longitude, addressInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MaterialDialog getSpinner() {
        // Built once and reused; because it cannot be cancelled, only hideLoading removes it.
        if (mSpinner == null) {
            mSpinner = new MaterialDialog.Builder(getContext())
                    .content(R.string.loading)
                    .cancelable(false)
                    .progress(true, 0)
                    .build();
        }
        return mSpinner;
    }

    private void setupKeyboardListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            final View decorView = getActivity().getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            try {
                                Rect r = new Rect();
                                decorView.getWindowVisibleDisplayFrame(r);
                                DisplayMetrics dm = decorView.getContext().getResources().getDisplayMetrics();
                                // The keyboard covers the part of the screen below the visible
                                // frame: with heightPixels 1920 and r.bottom 1100 the main view
                                // gets 820 px of bottom padding, and when r.bottom reaches 1920
                                // the padding returns to 0.
                                int heightDiff = dm.heightPixels - r.bottom;
                                if (heightDiff != 0) {
                                    // Padding is set only when it changes, so this listener does
                                    // not keep triggering new layout passes; setPadding also
                                    // zeroes the left, top and right padding.
                                    if (mainView.getPaddingBottom() != heightDiff) {
                                        mainView.setPadding(0, 0, 0, heightDiff);
                                    }
                                } else {
                                    if (mainView.getPaddingBottom() != 0) {
                                        mainView.setPadding(0, 0, 0, 0);
                                    }
                                }
                            } catch (Exception e) {
                                // ignored exception
                            }
                        }
                    });

        }
    }

    @Click(R.id.mapMessage)
    public void onClickMapCancel() {
        mapMessage.setVisibility(View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored first because the edit and done handlers ignore clicks while it is
        // null.
        mMap = googleMap;
        alignMyLocationButton();
        try {
            // The my-location layer is turned on only when the GPS provider is enabled and the
            // distance check on the current location passes; any exception, such as a missing
            // location permission, is printed and map setup still goes ahead.
            if (GPSUtils.isGPSProviderEnabled(getContext()) && GPSUtils.checkDistanceFromDubaiCenter(GPSUtils.getCurrentLocation(getContext()))) {
                mMap.setMyLocationEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupMap();
    }

    private void setupMap() {
        // The map starts read-only; gestures and controls are enabled only by the edit button.
        makeMapReadOnly(mMap);
        // Set default position
        setDefaultSearchLocation();

        setInitialPosition(getContext(), mMap, coordinatesLabel, defaultPosition);

        // Tracks the camera target on every move, so the point chosen by dragging is what next and
        // the confirmation flow use.
        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                LatLng position = mMap.getCameraPosition().target;
                onMapDragged(position, coordinatesLabel);
            }
        });
    }

    @Click(R.id.buttonEdit)
    void onButtonEditClicked() {
        if (mMap != null) {
            startEditMode(mMap, buttonEdit, buttonDone, mapMessage, mapPinDefault, mapPinCross);
        }
    }

    @Click(R.id.buttonDone)
    void onButtonDoneClicked() {
        if (mMap != null) {
            endEditMode(mMap, buttonEdit, buttonDone, mapMessage, mapPinDefault, mapPinCross);
        }
    }

    void makeMapEditable(GoogleMap mMap) {
        UiSettings mapUISettings = mMap.getUiSettings();
        mapUISettings.setZoomControlsEnabled(true);
        mapUISettings.setZoomGesturesEnabled(true);
        mapUISettings.setMyLocationButtonEnabled(true);
        mapUISettings.setScrollGesturesEnabled(true);
    }

    void startEditMode(GoogleMap mMap, View buttonEdit, View buttonDone, View mapMessage, View mapPinDefault, View mapPinCross) {
        makeMapEditable(mMap);
        buttonDone.setVisibility(View.VISIBLE);
        buttonEdit.setVisibility(View.GONE);

        mapPinDefault.setVisibility(View.GONE);
        mapPinCross.setVisibility(View.VISIBLE);

        // Bounds and zoom limits are applied on entering edit mode, limiting where the user can
        // drag the camera.
        setMapBounds(mMap);
    }

    void endEditMode(GoogleMap mMap, View buttonEdit, View buttonDone, View mapMessage, View mapPinDefault, View mapPinCross) {
        makeMapReadOnly(mMap);
        buttonEdit.setVisibility(View.VISIBLE);
        buttonDone.setVisibility(View.GONE);
        mapMessage.setVisibility(View.GONE);

        mapPinDefault.setVisibility(View.VISIBLE);
        mapPinCross.setVisibility(View.GONE);
        setMapBounds(mMap);

        // The first dialog's OK opens the second; allow geocodes and fills the address field,
        // while don't-allow geocodes but leaves the field alone. Cancelling either way keeps
        // mUpdatedLatLng, so next still sends the dragged point.
        if (mUpdatedLatLng != null) {
            askConfirmation(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    askSecondConfirmation(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // mUpdatedLatLng is read at click time, so it reflects the camera as
                            // it was when the dialogs closed.
                            resolveAddressAndSaveLocation(mUpdatedLatLng, true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            resolveAddressAndSaveLocation(mUpdatedLatLng, false);
                        }
                    });

                }
            });

        }
    }

    public void askConfirmation(DialogInterface.OnClickListener onOkClickedListener) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.confirm_changes)
                .setMessage(R.string.save_location_changes_confirm_message)
                .setCancelable(false)
                .setPositiveButton("OK", onOkClickedListener)
                .setNegativeButton(R.string.hidubai_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void askSecondConfirmation(DialogInterface.OnClickListener onOkClickedListener, DialogInterface.OnClickListener onCancelClickedListener) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.walif)
                .setMessage(R.string.allow_google_override)
                .setCancelable(false)
                .setPositiveButton(R.string.allow, onOkClickedListener)
                .setNegativeButton(R.string.dont_allow, onCancelClickedListener)
                .show();
    }

    public void resolveAddressAndSaveLocation(LatLng location, boolean updateAddressView) {
        if (location == null)
            throw new IllegalArgumentException("location cannot be null!");
        // The result is used directly in this method, and when updateAddressView is false it is
        // discarded.
        Address resolvedAddress = BusinessLocationSettingsUtils.executeGeoCodeRequest(getContext(), location.latitude, location.longitude);

        if (updateAddressView && resolvedAddress != null)
            updateAddressView(resolvedAddress);
    }

    void updateAddressView(Address address) {
        if (address != null)
            addressInput.setText(BusinessLocationSettingsUtils.format(address));

    }

    private void onMapDragged(LatLng location, TextView coordinatesLabel) {
        mUpdatedLatLng = location;
        coordinatesLabel.setText(BusinessLocationSettingsUtils.format(location));
    }

    void setInitialPosition(final Context context, final GoogleMap mMap, final TextView coordinatesLabel, LatLng initialPosition) {
        // A valid start point moves the camera at once; otherwise one location update is
        // requested, and the camera moves only if that update arrives with a geocoded address,
        // leaving the map at its default view if not.
        if (BusinessLocationSettingsUtils.isValid(initialPosition)) {
            // initial location is valid, position the map, show correct coordinates
            moveMapCamera(initialPosition, mMap);
            coordinatesLabel.setText(BusinessLocationSettingsUtils.format(initialPosition));
        } else
            CurrentPositionProvider.requestSingleUpdate(context, new CurrentPositionProvider.LocationCallback() {
                @Override
                public void onNewLocationAvailable(CurrentPositionProvider.GPSCoordinates location) {
                    if (location != null && location.addressGeoCoded != null) {
                        moveMapCamera(location, mMap);
                        coordinatesLabel.setText(BusinessLocationSettingsUtils.format(location));
                    }
                }
            });
    }

    void moveMapCamera(CurrentPositionProvider.GPSCoordinates location, GoogleMap mMap) {
        moveMapCamera(new LatLng(location.latitude, location.longitude), mMap);
    }

    void moveMapCamera(LatLng location, GoogleMap mMap) {
        // Copies the coordinates into a new LatLng and always uses the zoomLevel field, 13 by
        // default.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), zoomLevel));
    }

    private void setDefaultSearchLocation() {
        ConfigResponse conf = AppPreferences.getWsConfig();
        // The server config's default location is used when present; otherwise the same fixed
        // coordinates as mUpdatedLatLng's starting value.
        if (conf != null && conf.getSerpDefaultLocation() != null)
            defaultPosition = new LatLng(conf.getSerpDefaultLocation().getLatitude().doubleValue(), conf.getSerpDefaultLocation().getLongitude().doubleValue());
        else
            defaultPosition = new LatLng(25.197255, 55.274387);
    }

    void makeMapReadOnly(GoogleMap mMap) {
        UiSettings mapUISettings = mMap.getUiSettings();
        mapUISettings.setZoomControlsEnabled(false);
        mapUISettings.setZoomGesturesEnabled(false);
        mapUISettings.setScrollGesturesEnabled(false);
        mapUISettings.setMyLocationButtonEnabled(false);
    }

    private void alignMyLocationButton() {
        try {

            // Get the button view
            View locationButton = ((View) mMapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));

            // and push it down from the top
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();

            // The top margin becomes 100 dp converted to pixels, while the other margins are kept;
            // any failure along the lookup chain is only logged, and the button stays where it
            // was.
            int margin = (int) WalifUtils.dipToPixels(mMapView.getContext(), 100);
            layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
        } catch (Exception ex) {
            Log.d(TAG, "alignMyLocationButton ignored exception", ex);
        }
    }

    void setMapBounds(GoogleMap mMap) {
        // Setting camera target bounds from south-west: min latitude and min longitude to north-east: -
        // max latitude and max longitude
        mMap.setLatLngBoundsForCameraTarget(new LatLngBounds(BOUND_NORTHEAST, BOUND_SOUTHWEST));
        // The zoom range 11 to 22 is set on every edit-mode switch, together with the camera
        // target bounds.
        mMap.setMinZoomPreference(MIN_ZOOM_LEVEL);
        mMap.setMaxZoomPreference(MAX_ZOOM_LEVEL);
    }

    @Click(R.id.skipBtn)
    public void skipBtn() {
        ((AddBusinessActivity_) getActivity()).pushFragment(AddBusinessRecapFragment_.builder().build());
    }
}
