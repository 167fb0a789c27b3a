/*
 * Shows and edits a business's location details: address, floor, entrance, Makani number, five
 * autocomplete fields and a map pin. Startup runs initUI, which builds the presenter and asks for
 * the map asynchronously. onMapReady then stores the map, sets its bounds and calls loadData,
 * whose onDataLoaded fills the inputs and places the camera, so mMap is set before loaded data is
 * applied. The activity is the view for BusinessLocationSettingsActivityPresenter: it hands
 * widgets and user actions to it and gives back dialogs, the spinner and geocoding. Saving runs
 * from the menu item through required-field and autocomplete checks and a confirmation dialog to
 * presenter.saveAll.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings.views.BusinessLocationAutocompleteTextView;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.LockableScrollView;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GPSUtils;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class BusinessLocationSettingsActivity extends BaseActivity implements OnMapReadyCallback, BusinessLocationSettingsActivityView, AutoCompleteLooseFocusListener {

	private static final String TAG = BusinessLocationSettingsActivity.class.getSimpleName();


	BusinessService businessService;

	TextView coordinatesLabel;

	ViewGroup mainView;

	View buttonEdit;

	View buttonDone;

	View mapPinDefault;

	View mapPinCross;

	View mapMessage;

	EditText addressInput;

	EditText floorNumberInput;

	TextView floorNumberInputLabel;

	EditText buildingEntranceInput;

	EditText makaniNumberInput;

	BusinessLocationAutocompleteTextView buildingInput;

	BusinessLocationAutocompleteTextView familyInput;

	BusinessLocationAutocompleteTextView complexInput;

	BusinessLocationAutocompleteTextView landmarkInput;

	BusinessLocationAutocompleteTextView neighborhoodInput;

	View floorNumberInputClear;

	View buildingEntranceInputClear;

	View makaniNumberInputClear;

	View addressInputClear;

	LockableScrollView scrollView;

	Toolbar toolbar;

	/**
	 * Null until onMapReady runs; the edit and done handlers check it before passing the map on.
	 */
	private GoogleMap mMap;
	/**
	 * The map fragment's root view, taken in initUI; alignMyLocationButton searches inside it for
	 * the location button.
	 */
	protected View mMapView;

	private BusinessLocationSettingsActivityPresenter presenter;
	/**
	 * Created lazily by getSpinner and shared by showLoading and hideLoading, so at most one
	 * loading dialog exists.
	 */
	private MaterialDialog mSpinner;

	/**
	 * Filled from the loaded business and sent with the analytics event in saveAll.
	 */
	private String businessName;

	/**
	 * Initial id given to the presenter and to loadData; after a load it is replaced by the id of
	 * the returned business.
	 */
	public String businessId = "58790683e4b0f09f9338f14f";

	private String businessID;

	void initUI() {
		// The presenter is built with the id as it is at this point, before loadData can replace
		// it.
		presenter = new BusinessLocationSettingsActivityPresenter(this, businessService, businessId);

		// Must come before the getSupportActionBar calls below, which would otherwise have no
		// action bar to return.
		setSupportActionBar(toolbar);
		/**
		 * set toolbar up
		 */
		ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
		// Adds the status bar height as top padding, and below adds the same amount to the height,
		// so the toolbar keeps its content area while drawing under the status bar.
		toolbar.setPadding(toolbar.getPaddingLeft(), WalifUtils.getStatusBarHeight(BusinessLocationSettingsActivity.this), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).height += WalifUtils.getStatusBarHeight(BusinessLocationSettingsActivity.this);
		}

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.directions);

		/**
		 * init map view
		 */
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// onMapReady is called back later and starts the data load, so nothing here touches mMap.
		mapFragment.getMapAsync(this);
		mMapView = mapFragment.getView();

		// Stays visible until loadData finishes, whether the load succeeds or fails.
		showLoading();

		setupKeyboardListener();

		// Appends " *" to the label in the app's language locale; floorNumberInput is one of the
		// fields that validateRequiredFields checks.
		floorNumberInputLabel.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%s *", getString(R.string.floor_number)));
	}

	void loadData(String businessId) {
		try {
			// The lookup, mapping and onDataLoaded all run inside the try, so any failure skips
			// the UI fill and is sent to ExceptionHandler by exception type.
			Business business = Business.fromDTO(businessService.getBusinessDetails(businessId));
			this.businessId = business.getId();
			this.businessName = business.getName();
			onDataLoaded(business);
		} catch (HiDubaiApiCommonException e) {
			ExceptionHandler.getInstance().handleException(e);
		} catch (HiDubaiApiSilentException e) {
			ExceptionHandler.getInstance().handleSilentException(e);
		} catch (Exception e) {
			ExceptionHandler.getInstance().handleUnknownException(e);
		} finally {
			hideLoading();
		}
	}

	void onDataLoaded(Business business) {
		addressInput.setText(business.getAddress());
		floorNumberInput.setText(business.getFloorNumber());
		buildingEntranceInput.setText(business.getEntrance());
		makaniNumberInput.setText(business.getMakaniNumber());
		// Each autocomplete view receives the whole business and sets up its own field from it.
		buildingInput.setup(business);
		familyInput.setup(business);
		complexInput.setup(business);
		landmarkInput.setup(business);
		neighborhoodInput.setup(business);

		// Clear buttons show only while their field has focus; see setFocusChangeListener.
		setFocusChangeListener(floorNumberInput, floorNumberInputClear);
		setFocusChangeListener(buildingEntranceInput, buildingEntranceInputClear);
		setFocusChangeListener(makaniNumberInput, makaniNumberInputClear);
		setFocusChangeListener(addressInput, addressInputClear);

		// The map is made read-only before the initial position is set; editing starts only
		// through onButtonEditClicked.
		presenter.makeMapReadOnly(mMap);
		LatLng mapInitialPosition = new LatLng(business.getLatitude(), business.getLongitude());
		presenter.setInitialPosition(getApplicationContext(), mMap, coordinatesLabel, mapInitialPosition);

		// Every camera move sends the new camera target to the presenter together with the
		// coordinates label, so the label can track the pin while dragging.
		mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
			@Override
			public void onCameraMove() {
				LatLng cameraTarget = mMap.getCameraPosition().target;
				presenter.onMapDragged(cameraTarget, coordinatesLabel);
			}
		});

		hideLoading();
	}

	/**
	 * EventBus handler: after logout it records the current logged user id in Crashlytics and
	 * restarts MainActivity_ in a new task.
	 */
	@Subscribe
	public void onLogoutDone(LoginService.LogoutDoneEvent event) {
		FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());
		{
			Intent intent = new Intent(BusinessLocationSettingsActivity.this, MainActivity_.class);
			intent.putExtra("selectedTab", event.getActiveTab());
			intent.putExtra("is_same_session", true);
			// NEW_TASK together with CLEAR_TASK removes this activity and the rest of the back
			// stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// The login_redirect extra is added only when the event asks for another login.
			if (event.shouldLoginAgain())
				intent.putExtra("login_redirect", true);
			startActivity(intent);
		}
	}

	/**************************************************************************************
	 *
	 *      Helper methods
	 *
	 **************************************************************************************/

	private void setFocusChangeListener(final EditText editText, final View clearButton) {
		// Replaces any focus listener the field already has.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focused) {
				if (focused) {
					// A new click listener is set on every focus gain; it only empties the field,
					// leaving focus and other state as they are.
					clearButton.setVisibility(View.VISIBLE);
					clearButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							editText.setText("");
						}
					});
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void saveInBackground(LocalBusinessPatchResource businessPatchResource, boolean finishOnSuccess) {
		// The presenter's save runs between show and hide, on whatever thread calls this method.
		showLoading();
		presenter.save(businessPatchResource, finishOnSuccess);
		hideLoading();
	}

	/**************************************************************************************
	 *
	 *      Map methods
	 *
	 **************************************************************************************/

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;

		// Uses mMapView, which initUI set before requesting the map.
		alignMyLocationButton();

		try {
			// The location layer is enabled only when GPS is on and the current location passes
			// the distance check from Dubai's centre; any exception, such as a missing permission,
			// is printed and the setup goes on.
			if (GPSUtils.isGPSProviderEnabled(this) && GPSUtils.checkDistanceFromDubaiCenter(GPSUtils.getCurrentLocation(this)))
				mMap.setMyLocationEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		presenter.setMapBounds(mMap);

		// Loading starts here, not in initUI, because onDataLoaded needs a ready map.
		loadData(businessId);
	}

	public void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

	/**
	 * My Location button appears in the upper right corner of the map by default. You can change its
	 * position to any corner of the map, but it will still appear within padding defined by the top of the
	 * map, the bottom of the map, the map fragment, or the map view. An additional 10dp of padding is added
	 * by the UI. This button appears only if two conditions are met:
	 * <p>
	 * <p>
	 * “My Location” layer is enabled and data is available.
	 * <p>
	 * <p>
	 * My Location button is enabled.
	 */
	private void alignMyLocationButton() {
		try {
			// Finds a view by one numeric id in the map view, then a sibling by a second id in its
			// parent, and treats that sibling as the location button.
			View locationButton = ((View) mMapView.findViewById(Integer.parseInt("1")).
					getParent()).findViewById(Integer.parseInt("2"));
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
			int marginBottom = (int) WalifUtils.dipToPixels(mMapView.getContext(), 100);
			// Only the top margin changes, to 100dp converted to pixels; the other margins are
			// kept.
			rlp.setMargins(rlp.leftMargin, marginBottom, rlp.rightMargin, rlp.bottomMargin);
		} catch (Exception e) {
			// A missing view, or layout params that are not RelativeLayout params, ends up here
			// and is only logged.
			Log.d(TAG, "alignMyLocationButton ignored exception", e);
		}
	}

	void onButtonEditClicked() {
		if (mMap != null) {
			// Taps before the map is ready are ignored; the presenter switches the buttons,
			// message, scroll lock and pins for edit mode.
			presenter.startEditMode(mMap, buttonEdit, buttonDone, mapMessage, scrollView, mapPinDefault, mapPinCross);
		}
	}

	void onButtonDoneClicked() {
		if (mMap != null) {
			// Mirrors onButtonEditClicked for leaving edit mode.
			presenter.endEditMode(mMap, buttonEdit, buttonDone, mapMessage, scrollView, mapPinDefault, mapPinCross);
		}
	}

	void hideMessage() {
		mapMessage.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);
		// Adds the save action to the toolbar menu.
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation closes the activity without saving.
				finish();
				break;
			case R.id.action_save:
				Bundle bundle = new Bundle();
				bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_DIRECTIONS.getActionID());
				bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_DIRECTIONS.getCategoryID());
				bundle.putString("user_id", AppPreferences.getLoggedUserId());
				// The analytics event is sent on every save tap, before validation and whether or
				// not the save goes ahead.
				GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_DIRECTIONS.getActionID(), bundle, BusinessLocationSettingsActivity.this);
				try {
					// Throws RequiredFieldException for the first missing required field, which
					// skips the autocomplete check and the confirmation.
					presenter.validateRequiredFields(neighborhoodInput, floorNumberInput);
					if (validateAutoCompleteSelection()) {
						// Only the dialog's positive button leads to saveAll; cancel just closes
						// the dialog.
						this.askConfirmation(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								BusinessLocationSettingsActivity.this.saveAll();
							}
						});
					} else {
						showChooseFromMenuDialog();
					}
				} catch (RequiredFieldException e) {
					showAlertDialog(e);
				}
				break;
		}
		// Returns true for every item, including unhandled ids, so none reaches the superclass.
		return true;
	}

	private void showChooseFromMenuDialog() {
		// Uses the same conditions as validateAutoCompleteSelection; complex is checked first, so
		// only one dialog appears even if both fields fail, and none appears if neither fails.
		if (complexInput.isHasBeenEdited() && complexInput.getSelectedItem() == null && complexInput.getText() != null && !complexInput.getText().toString().isEmpty()) {
			showAlertDialog(R.string.walif, R.string.choose_from_menu_error_complex);
		} else if (buildingInput.isHasBeenEdited() && buildingInput.getSelectedItem() == null && buildingInput.getText() != null && !buildingInput.getText().toString().isEmpty()) {
			showAlertDialog(R.string.walif, R.string.choose_from_menu_error_building);
		}
	}


	/**
	 * A field fails only when it was edited, has no selected suggestion and still holds text.
	 * Example: typing "Tower" into building without picking from the list returns false; an empty
	 * or untouched field passes.
	 */
	private boolean validateAutoCompleteSelection() {
		// Complex validation
		if (complexInput.isHasBeenEdited() && complexInput.getSelectedItem() == null && complexInput.getText() != null && !complexInput.getText().toString().isEmpty()) {
			return false;
		}
		// Building validation
		else if (buildingInput.isHasBeenEdited() && buildingInput.getSelectedItem() == null && buildingInput.getText() != null && !buildingInput.getText().toString().isEmpty()) {
			return false;
		}
		return true;
	}

	@Override
	public void askConfirmation(DialogInterface.OnClickListener positiveBtnClick) {
		// Not cancelable, so the dialog closes only through one of its buttons.
		new AlertDialog.Builder(this)
				.setTitle(R.string.confirm_changes)
				.setMessage(R.string.save_location_changes_confirm_message)
				.setCancelable(false)
				.setPositiveButton("OK", positiveBtnClick)
				.setNegativeButton(R.string.hidubai_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.show();
	}

	@Override
	public void askSecondConfirmation(DialogInterface.OnClickListener positiveBtnClick, DialogInterface.OnClickListener negativeBtnClick) {
		// Both outcomes are left to the caller's listeners; this method only builds and shows the
		// dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.walif)
				.setMessage(R.string.allow_google_override)
				.setCancelable(false)
				.setPositiveButton(R.string.allow, positiveBtnClick)
				.setNegativeButton(R.string.dont_allow, negativeBtnClick)
				.show();
	}

	void saveAll() {
		Bundle bundle = new Bundle();
		bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_DIRECTION.getActionID());
		bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_DIRECTION.getCategoryID());
		bundle.putString("businessID", businessId);
		bundle.putString("businessName", businessName);
		bundle.putString("user_id", AppPreferences.getLoggedUserId());
		GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_DIRECTION.getActionID(), bundle, BusinessLocationSettingsActivity.this);

		// All input views are handed over as they are; the presenter reads their contents.
		presenter.saveAll(addressInput, buildingInput, buildingEntranceInput, complexInput, neighborhoodInput, landmarkInput, makaniNumberInput, familyInput, floorNumberInput);
	}

	@Override
	public void showLoading() {
		// Calling it again reuses the same dialog instance.
		getSpinner().show();
	}

	@Override
	public void hideLoading() {
		getSpinner().hide();
	}

	@Override
	public void finishActivity() {
		finish();
	}

	@Override
	public void showAlertDialogAndFinishActivity(int message) {
		// Finishing happens in the dismiss listener, so closing the dialog with OK finishes the
		// activity; since the dialog is not cancelable, back or outside taps do not close it.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				BusinessLocationSettingsActivity.this.finishActivity();
			}
		}).create();

		alertDialog.show();
	}

	@Override
	public void showAlertDialog(int title, int message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();

		alertDialog.show();
	}

	@Override
	public void showAlertDialog(RequiredFieldException exception) {
		// The field's label resource is put into the placeholder message, naming the missing field
		// in the alert.
		String fieldLabel = getString(exception.fieldLabelResId);
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.mandatory_field_error).setMessage(getString(R.string.mandatory_field_error_message_placeholder, fieldLabel)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();

		alertDialog.show();
	}

	@Override
	public void showAlertDialog(int message) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}

	private MaterialDialog getSpinner() {
		// Indeterminate and not cancelable, so the user cannot dismiss it while loading.
		if (mSpinner == null) {
			mSpinner = new MaterialDialog.Builder(this)
					.content(R.string.loading)
					.cancelable(false)
					.progress(true, 0)
					.build();
		}
		return mSpinner;
	}

	@Override
	public void onDestroy() {
		// The spinner is dismissed only if it was created, so the dialog does not outlive the
		// activity window.
		super.onDestroy();

		if (mSpinner != null) {
			mSpinner.dismiss();
		}
	}

	@Override
	public void resolveAddressAndSaveLocation(LatLng latlng, boolean shouldResolveAddress) {
		// Null is rejected at once, before any geocoding is attempted.
		if (latlng == null)
			throw new IllegalArgumentException("location cannot be null!");

		// Geocoding always runs, even when shouldResolveAddress is false.
		Address address = BusinessLocationSettingsUtils.executeGeoCodeRequest(this, latlng.latitude, latlng.longitude);

		// The address field changes only when resolving was asked for and the geocoder gave a
		// result.
		if (shouldResolveAddress && address != null) {
			updateAddressView(address);
		}
		// The presenter gets the address only if resolving was asked for; otherwise it gets null
		// even when geocoding succeeded. Example: (25.2, 55.3) with false saves the coordinates
		// with a null address.
		presenter.saveLocation(latlng, shouldResolveAddress ? address : null);
	}

	void updateAddressView(Address address) {
		// A null address leaves the field's current text unchanged.
		if (address != null) {
			String addressLine = BusinessLocationSettingsUtils.format(address);
			addressInput.setText(addressLine);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The address input's window token is used so the keyboard closes for this window when the
		// activity is paused.
		imm.hideSoftInputFromWindow(addressInput.getWindowToken(), 0);
	}


	private void setupKeyboardListener() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final View decorView = getWindow().getDecorView();
			ViewTreeObserver observer = decorView.getViewTreeObserver();
			// Runs on every layout pass of the decor view, so it follows the keyboard opening,
			// closing and resizing.
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					try {
						Rect rect = new Rect();
						decorView.getWindowVisibleDisplayFrame(rect);
						int screenHigh = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
						// The keyboard height is the screen height minus the bottom of the visible
						// frame. Example: 1920px screen and visible bottom 1100 gives 820px.
						int keyboardHeight = screenHigh - rect.bottom;
						if (keyboardHeight != 0) {
							// keyboard visible
							if (mainView.getPaddingBottom() != keyboardHeight) {
								// Left, top and right padding are set to zero along with the
								// keyboard-height bottom.
								mainView.setPadding(0 , 0, 0, keyboardHeight);
							}
						} else {
							if (mainView.getPaddingBottom() != 0) {
								mainView.setPadding(0 , 0, 0, 0);
							}
						}
					} catch (Exception ignored) {
					}
				}
			});
		}
	}

	@Override
	public void OnLooseFocus() {
		// Shows a dialog only if the complex or building field holds typed text with no selected
		// suggestion; otherwise nothing happens.
		showChooseFromMenuDialog();
	}
}
