/*
 * Shows an editing screen for one group of attributes of a claimed business, built from a business
 * id and a FieldGroup passed in the launching Intent. The presenter turns the group into a
 * FieldsAdapter whose delegates render each field as a text box, text area, switch or choice list,
 * and write the user's edits back into the field objects as they happen. Saving goes through a
 * confirm dialog that hands validation and saving to the presenter, which calls back into the view
 * methods for spinners, alerts and finishing. The spinner dialog is created lazily and dismissed
 * when the activity is destroyed.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.adapterdelegates3.AbsFallbackAdapterDelegate;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.aws.model.FieldGroup;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

public class AttributesEditActivity extends BaseActivity implements AttributesEditActivityView {

  /**
   * Keys for the two Intent extras; buildIntent writes them and parseIntent reads them back, so
   * both must use the same constants.
   */
  private static final String EXTRA_BUSINESS_ID = "extra-business-id";
  private static final String EXTRA_FIELD_GROUP = "extra-field-group";

  @ViewById ViewGroup mainView;
  @ViewById Toolbar toolbar;
  @ViewById RecyclerView recyclerView;

  @Bean BusinessService businessService;
  private MaterialDialog mSpinner;

  private String mBusinessId;
  private FieldGroup mFieldGroup;
  /**
   * Built with this activity as its view, so the presenter's callbacks (showLoading,
   * showRequiredFieldAlert, finishActivity and so on) land in the methods below.
   */
  AttributesEditActivityPresenter mPresenter = new AttributesEditActivityPresenter(this);

  /**
   * Convenience launcher; the business id and field group become Intent extras that initUI later
   * reads through parseIntent.
   */
  public static void start(Context context, String businessId, FieldGroup fieldGroup) {
    context.startActivity(buildIntent(context, businessId, fieldGroup));
  }

  static Intent buildIntent(Context context, String businessId, FieldGroup fieldGroup) {
    // Targets AttributesEditActivity_, the AndroidAnnotations subclass, so the @ViewById views and
    // the @Bean service are filled in; starting the plain class would leave them null.
    Intent intent = new Intent(context, AttributesEditActivity_.class);
    intent.putExtra(EXTRA_BUSINESS_ID, businessId);
    // FieldGroup goes in as a Serializable extra, which parseIntent casts back to FieldGroup.
    intent.putExtra(EXTRA_FIELD_GROUP, fieldGroup);

    return intent;
  }

  void initUI() {
    // Must run first: setTitle and updateAdapter below both read mFieldGroup, which is null until
    // the extras are parsed.
    parseIntent(getIntent());

    // Has to come before the getSupportActionBar calls, which return null until a toolbar is
    // installed.
    setSupportActionBar(toolbar);

    ViewGroup.LayoutParams params = toolbar.getLayoutParams();
    // Pushes the toolbar down by the status bar height, and only when its layout params support
    // margins; with any other params the toolbar keeps its place.
    if (params instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams)params).topMargin = WalifUtils.getStatusBarHeight(this);
    }

    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle(WalifUtils.getStringFromLocalized(mFieldGroup.getName()));
    recyclerView.setLayoutManager(new NpaLinearLayoutManager(this));

    updateAdapter();

    WalifUtils.setupKeyboardListener(this, mainView);
  }

  /**
   * Asks the presenter for a new adapter over the current business and field group and replaces
   * whatever the list showed before.
   */
  void updateAdapter() {
    setAdapter(mPresenter.buildAdapter(businessService, mBusinessId, mFieldGroup, this));
  }

  void setAdapter(FieldsAdapter fieldsAdapter) {
    recyclerView.setAdapter(fieldsAdapter);
  }

  private void parseIntent(final Intent intent) {
    mBusinessId = intent.getStringExtra(EXTRA_BUSINESS_ID);
    mFieldGroup = (FieldGroup) intent.getSerializableExtra(EXTRA_FIELD_GROUP);
  }

  @Override public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.menu_save, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Always returns true, so every item counts as handled here, including ones not matched below.
   */
  @Override public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {

      case android.R.id.home:
        finish();
        break;

      case R.id.action_save:
        // Picks the analytics event by comparing the group's English name, ignoring case, with the
        // localized resource strings; at most one event is sent per tap, and a group matching none
        // of the three sends nothing. The confirm dialog is shown in every case.
        if(mFieldGroup.getName().getEn().equalsIgnoreCase(getString(R.string.about_service))){
          Bundle aboutServiceBundle = new Bundle();
          aboutServiceBundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_ABOUT_SERVICE.getActionID());
          aboutServiceBundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_ABOUT_SERVICE.getCategoryID());
          aboutServiceBundle.putString("user_id", AppPreferences.getLoggedUserId());
          GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_ABOUT_SERVICE.getActionID(), aboutServiceBundle, this);
        }
        else if(mFieldGroup.getName().getEn().equalsIgnoreCase(getString(R.string.mood_and_style))){
          Bundle moodandStyleBundle = new Bundle();
          moodandStyleBundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_MOOD.getActionID());
          moodandStyleBundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_MOOD.getCategoryID());
          moodandStyleBundle.putString("user_id", AppPreferences.getLoggedUserId());
          GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_MOOD.getActionID(), moodandStyleBundle, this);
        }
        else if(mFieldGroup.getName().getEn().equalsIgnoreCase(getString(R.string.location_and_facilities))){
          Bundle LocationAndFacilitiesBundle = new Bundle();
          LocationAndFacilitiesBundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_LOCATION_FACILITIES.getActionID());
          LocationAndFacilitiesBundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_LOCATION_FACILITIES.getCategoryID());
          LocationAndFacilitiesBundle.putString("user_id", AppPreferences.getLoggedUserId());
          GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_LOCATION_FACILITIES.getActionID(), LocationAndFacilitiesBundle, this);
        }
        showConfirmRequestDialog(R.string.attributes_will_update, R.string.update_changes);

        break;

    }
    return true;
  }

  /**
   * Not cancelable, so the user must press cancel or submit. Submit calls validateAndSave, sends
   * the REFRESH_BUSINESS broadcast right after it returns without waiting on its outcome, then
   * closes the dialog.
   */
  public void showConfirmRequestDialog(int messageId, int titleId) {
    (new AlertDialog.Builder(this)).setMessage(messageId).setTitle(titleId).setCancelable(false)
        .setNegativeButton(R.string.hidubai_cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        mPresenter.validateAndSave();
        sendBroadcast(new Intent("REFRESH_BUSINESS"));
        dialog.dismiss();
      }
    }).create().show();
  }

  /**
   * Both methods go through getSpinner, so calling hideLoading before any showLoading still builds
   * the dialog first.
   */
  public void showLoading() {
    getSpinner().show();
  }

  public void hideLoading() {
    getSpinner().hide();
  }

  /**
   * Forwards to the presenter with the business id read from the Intent; the business service is
   * passed along so the presenter holds no reference of its own.
   */
  public void saveInBackground() {
    mPresenter.save(businessService, mBusinessId);
  }

  public void finishActivity() {
    finish();
  }

  /**
   * The label has its " *" marker removed before it goes into the message; for example a label of
   * "Phone *" is shown as "Phone".
   */
  public void showRequiredFieldAlert(final AttributeFormField attributeFormField) {
    (new AlertDialog.Builder(this)).setTitle(R.string.mandatory_field_error)
        .setMessage(getString(R.string.mandatory_field_error_message_placeholder, attributeFormField.getLabel().replace(" *", "")))
        .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).show();
  }

  /**
   * Same label stripping as the required-field alert, with a different message for a single-line
   * value that exceeds its limit.
   */
  public void showTooLongTextAlert(final AttributeFormField attributeFormField) {
    (new AlertDialog.Builder(this)).setTitle(R.string.walif)
        .setMessage(getString(R.string.too_long_text_error_message_placeholder, attributeFormField.getLabel().replace(" *", "")))
        .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).show();
  }

  /**
   * Counterpart of showTooLongTextAlert for multi-line fields; only the message resource differs.
   */
  public void showTooLongTextAreaAlert(AttributeFormField attributeFormField) {
    (new AlertDialog.Builder(this)).setTitle(R.string.walif)
        .setMessage(getString(R.string.too_long_textarea_error_message_placeholder, attributeFormField.getLabel().replace(" *", "")))
        .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).show();
  }

  /**
   * Runs on the logout event: updates the crash-report user id from the preferences, then restarts
   * the main screen in a fresh task on the tab the event names.
   */
  @Subscribe public void onLogoutDone(LoginService.LogoutDoneEvent loginDoneEvent) {
    FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());
    Intent intent = new Intent(this, MainActivity_.class);

    intent.putExtra("selectedTab", loginDoneEvent.getActiveTab());
    intent.putExtra("is_same_session", true);
    // CLEAR_TASK together with NEW_TASK removes this screen and everything under it, so back
    // cannot return to the edit form after logout.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    // The login_redirect extra is added only when the event asks for a new login; otherwise the
    // main screen gets just the tab and the same-session flag.
    if (loginDoneEvent.shouldLoginAgain()) {
      intent.putExtra("login_redirect", true);
    }

    this.startActivity(intent);
  }

  public void showAlertDialog(String message) {
    (new AlertDialog.Builder(this)).setMessage(message).setCancelable(false)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).create().show();
  }

  /**
   * Finishing hangs off the dismiss listener, so the activity closes after the OK button dismisses
   * the dialog rather than inside the click handler itself.
   */
  @Override public void showAlertDialogAndFinishActivity(int messageResId) {
    (new AlertDialog.Builder(this)).setMessage(messageResId).setCancelable(false)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setOnDismissListener(
            new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                finishActivity();
              }
            })
        .create()
        .show();
  }

  /**
   * Builds the progress dialog once, on first use, and reuses it; it is not cancelable, so only
   * hideLoading can take it down.
   */
  private MaterialDialog getSpinner() {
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
  public void onPause() {
    super.onPause();

    // Hides the soft keyboard from the list's window when the screen is paused, so it does not
    // stay open over whatever comes next.
    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Null check needed because the spinner only exists if loading was ever shown.
    if (mSpinner != null) {
      mSpinner.dismiss();
    }
  }

  /**
   * Holds the field list and routes each row to a delegate. Delegates are checked in the order
   * added, so a field answering true to more than one test gets the first match (text area before
   * list of values, then multi-choice, then switch); any field no delegate claims falls back to
   * the plain text row.
   */
  static class FieldsAdapter extends ListDelegationAdapter<List<AttributeFormField>> {

    FieldsAdapter(List<AttributeFormField> fields, Activity activity) {
      LayoutInflater inflater = activity.getLayoutInflater();
      delegatesManager
          .addDelegate(new FieldTextAreaAdapter(inflater))
          .addDelegate(new FieldLovAdapter(activity, inflater))
          .addDelegate(new FieldCheckBoxAdapter(activity, inflater))
          .addDelegate(new FieldRadioButtonAdapter(inflater))
          .setFallbackDelegate(new FieldTextAdapter(inflater));

      setItems(fields);
    }
  }

  /**
   * Fallback delegate: renders any field none of the typed delegates claimed as a single-line text
   * input.
   */
  private static class FieldTextAdapter extends AbsFallbackAdapterDelegate<List<AttributeFormField>> {

    private final LayoutInflater mLayoutInflater;

    FieldTextAdapter(LayoutInflater layoutInflator) {
      mLayoutInflater = layoutInflator;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
      return new FieldTextViewHolder(mLayoutInflater.inflate(R.layout.attributes_item_field_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(List<AttributeFormField> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {

      final FieldTextViewHolder h = (FieldTextViewHolder)holder;
      final AttributeFormField field = items.get(position);

      h.mLabelText.setText(field.getLabel());
      // The field's stored text is written into the EditText first, then every later edit is
      // copied back into the field through updateStringValue, so the field object always holds
      // what the box shows.
      if (h.mTextWatcher != null) {
        h.mEditText.removeTextChangedListener(h.mTextWatcher);
      }
      h.mEditText.setText(field.getTextValue());
      h.mTextWatcher = new AbsTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
          field.updateStringValue(s.toString());
        }
      };
      h.mEditText.addTextChangedListener(h.mTextWatcher);

      // Wires the clear control to this EditText; how it shows and hides is decided in
      // AttributesEditUtils.
      AttributesEditUtils.setupInputClearView(h.mEditText, h.mInputClear);
    }

    private class FieldTextViewHolder extends RecyclerView.ViewHolder {
      final EditText mEditText;
      final TextView mLabelText;
      final View mInputClear;
      AbsTextWatcher mTextWatcher;

      FieldTextViewHolder(View view) {
        super(view);
        mEditText = (EditText) view.findViewById(R.id.editText);
        mLabelText = (TextView) view.findViewById(R.id.textView);
        mInputClear = view.findViewById(R.id.inputClear);
      }
    }
  }

  /**
   * Handles fields that allow several choices: the row shows the current selection as text and
   * opens a check-list dialog when tapped.
   */
  private static class FieldCheckBoxAdapter extends AdapterDelegate<List<AttributeFormField>> {

    private final LayoutInflater mLayoutInflater;
    private final Activity mActivity;
    private final String emptySelectionMessage = "";

    FieldCheckBoxAdapter(Activity activity, LayoutInflater layoutInflator) {
      mLayoutInflater = layoutInflator;
      mActivity = activity;
    }

    @Override
    protected boolean isForViewType(List<AttributeFormField> items, int position) {
      // Claims only fields reporting isMultiSelection; see FieldsAdapter for the order in which
      // delegates are asked.
      return items.get(position).isMultiSelection();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
      return new FieldCheckBoxViewHolder(mLayoutInflater.inflate(R.layout.attributes_item_field_checkbox, parent, false));
    }

    @Override
    protected void onBindViewHolder(List<AttributeFormField> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
      final AttributeFormField field = items.get(position);

      final FieldCheckBoxViewHolder fieldTextViewHolder = (FieldCheckBoxViewHolder) holder;

      fieldTextViewHolder.mLabelText.setText(field.getLabel());
      // Fills the row with the formatted selection at bind time; the same formatting is reused
      // after the dialog's OK.
      fieldTextViewHolder.mValueText.setText(field.formatMultiChoiceSelection(emptySelectionMessage));

      View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The working selection is reset from the field before each dialog opens, so ticks from
          // an earlier dialog that was closed without OK do not carry over.
          field.initUserSelectionForMultiChoiceValue();
          displayMultiChoiceDialog(mActivity, field, fieldTextViewHolder.mValueText);
        }
      };

      // The same listener goes on the label, the value and the whole row, so a tap anywhere on the
      // row opens the dialog.
      fieldTextViewHolder.mLabelText.setOnClickListener(onClickListener);
      fieldTextViewHolder.mValueText.setOnClickListener(onClickListener);
      fieldTextViewHolder.itemView.setOnClickListener(onClickListener);
    }

    private void displayMultiChoiceDialog(Activity activity, final AttributeFormField field, final TextView valueText) {
        new AlertDialog.Builder(activity)
            .setTitle(field.getLabel())
            .setMultiChoiceItems(field.getChoiceLabels(), field.getChoiceSelectionStatus(), new DialogInterface.OnMultiChoiceClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                field.trackUserSelectionForMultiChoiceValue(which, isChecked);
              }
            })
            .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Only the OK button calls confirmMultiChoiceSelection and refreshes the row text,
                // so closing the dialog any other way skips both.
                field.confirmMultiChoiceSelection();
                valueText.setText(field.formatMultiChoiceSelection(emptySelectionMessage));
                dialog.dismiss();
              }
            }).show();
    }

    private class FieldCheckBoxViewHolder extends RecyclerView.ViewHolder {

      final TextView mValueText;
      final TextView mLabelText;

      FieldCheckBoxViewHolder(View view) {
        super(view);
        mValueText = (TextView) view.findViewById(R.id.valueText);
        mLabelText = (TextView) view.findViewById(R.id.textView);
      }
    }
  }

  /**
   * Handles list-of-values fields with a single answer; it reuses the checkbox row layout and
   * opens a single-choice dialog instead of a check list.
   */
  private static class FieldLovAdapter extends AdapterDelegate<List<AttributeFormField>> {

    private final LayoutInflater mLayoutInflater;
    private final Activity mActivity;
    private final String emptySelectionMessage = "";

    FieldLovAdapter(Activity activity, LayoutInflater layoutInflator) {
      mLayoutInflater = layoutInflator;
      mActivity = activity;
    }

    @Override
    protected boolean isForViewType(List<AttributeFormField> items, int position) {
      return items.get(position).isLov();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
      return new FieldCheckBoxViewHolder(mLayoutInflater.inflate(R.layout.attributes_item_field_checkbox, parent, false));
    }

    @Override
    protected void onBindViewHolder(List<AttributeFormField> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
      final AttributeFormField field = items.get(position);

      final FieldCheckBoxViewHolder fieldTextViewHolder = (FieldCheckBoxViewHolder) holder;

      fieldTextViewHolder.mLabelText.setText(field.getLabel());
      fieldTextViewHolder.mValueText.setText(field.formatMultiChoiceSelection(emptySelectionMessage));

      View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Prepares the field's working selection for a single-choice pick before the dialog is
          // built.
          field.initUserSelectionForLovField();
          displaySingleChoiceDialog(mActivity, field, fieldTextViewHolder.mValueText);
        }
      };

      fieldTextViewHolder.mLabelText.setOnClickListener(onClickListener);
      fieldTextViewHolder.mValueText.setOnClickListener(onClickListener);
      fieldTextViewHolder.itemView.setOnClickListener(onClickListener);
    }

    private void displaySingleChoiceDialog(Activity activity, final AttributeFormField field, final TextView valueText) {
      new AlertDialog.Builder(activity)
          .setTitle(field.getLabel())
          .setSingleChoiceItems(field.getChoiceLabels(), field.baseField.getSelectedIndex(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              field.trackUserSelectionForMultiChoiceValue(which, true);
              field.baseField.setSelectedIndex(which);
            }
          })
          .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // OK only redraws the row text from the field; unlike the multi-choice dialog there
              // is no separate confirm step here.
              valueText.setText(field.formatMultiChoiceSelection(emptySelectionMessage));
              dialog.dismiss();
            }
          }).show();
    }

    /**
     * Same views as the checkbox row, since both delegates inflate the same layout.
     */
    private class FieldCheckBoxViewHolder extends RecyclerView.ViewHolder {

      final TextView mValueText;
      final TextView mLabelText;

      FieldCheckBoxViewHolder(View view) {
        super(view);
        mValueText = (TextView) view.findViewById(R.id.valueText);
        mLabelText = (TextView) view.findViewById(R.id.textView);
      }
    }
  }

  /**
   * Handles boolean fields as a switch row; the switch starts from getBooleanValue and every
   * toggle is written back with updateBooleanValue.
   */
  private static class FieldRadioButtonAdapter extends AdapterDelegate<List<AttributeFormField>> {

    private final LayoutInflater mLayoutInflater;

    FieldRadioButtonAdapter(LayoutInflater layoutInflator) {
      mLayoutInflater = layoutInflator;
    }

    @Override
    protected boolean isForViewType(List<AttributeFormField> items, int position) {
      return items.get(position).isRadioButton();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
      // Inflates the switch layout; the holder below expects a SwitchCompat with id switchButton
      // in it.
      return new FieldTextViewHolder(mLayoutInflater.inflate(R.layout.attributes_item_field_switch, parent, false));
    }

    @Override
    protected void onBindViewHolder(List<AttributeFormField> items, int position, final RecyclerView.ViewHolder holder, List<Object> payloads) {
      final FieldTextViewHolder h = (FieldTextViewHolder)holder;
      final AttributeFormField field = items.get(position);
      h.mLabelText.setText(field.getLabel());
      h.mSwitch.setOnCheckedChangeListener(null);
      h.mSwitch.setChecked(field.getBooleanValue());
      h.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          field.updateBooleanValue(isChecked);
        }
      });
    }

    private class FieldTextViewHolder extends RecyclerView.ViewHolder {
      final SwitchCompat mSwitch;
      final TextView mLabelText;

      FieldTextViewHolder(View view) {
        super(view);
        mSwitch = (SwitchCompat) view.findViewById(R.id.switchButton);
        mLabelText = (TextView) view.findViewById(R.id.textView);
      }
    }
  }

  /**
   * Handles fields reporting isTextArea with the multi-line layout; binding works the same way as
   * the plain text row, with edits copied back into the field as they are typed.
   */
  private static class FieldTextAreaAdapter extends AdapterDelegate<List<AttributeFormField>> {

    private final LayoutInflater mLayoutInflater;

    FieldTextAreaAdapter(LayoutInflater layoutInflator) {
      mLayoutInflater = layoutInflator;
    }

    @Override
    protected boolean isForViewType(List<AttributeFormField> items, int position) {
      return items.get(position).isTextArea();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
      return new FieldTextViewHolder(mLayoutInflater.inflate(R.layout.attributes_item_field_textarea, parent, false));
    }

    @Override
    protected void onBindViewHolder(List<AttributeFormField> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {

      final FieldTextViewHolder h = (FieldTextViewHolder)holder;
      final AttributeFormField field = items.get(position);

      h.mLabelText.setText(field.getLabel());
      // Shows the stored text, then keeps the field in step with every later edit through
      // updateStringValue.
      if (h.mTextWatcher != null) {
        h.mEditText.removeTextChangedListener(h.mTextWatcher);
      }
      h.mEditText.setText(field.getTextValue());
      h.mTextWatcher = new AbsTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
          field.updateStringValue(s.toString());
        }
      };
      h.mEditText.addTextChangedListener(h.mTextWatcher);

      // Gives the text area the same clear control as the single-line row.
      AttributesEditUtils.setupInputClearView(h.mEditText, h.mInputClear);
    }

    private class FieldTextViewHolder extends RecyclerView.ViewHolder {
      final EditText mEditText;
      final TextView mLabelText;
      final View mInputClear;
      AbsTextWatcher mTextWatcher;

      /**
       * Looks up the same view ids as the single-line holder, so the text area layout must define
       * editText, textView and inputClear.
       */
      FieldTextViewHolder(View view) {
        super(view);
        mEditText = (EditText) view.findViewById(R.id.editText);
        mLabelText = (TextView) view.findViewById(R.id.textView);
        mInputClear = view.findViewById(R.id.inputClear);
      }
    }
  }
}
