/*
 * Extends the shared location autocomplete input with two more text fields, so up to three
 * landmarks can be edited; the base field (mInput with mSelectedItem) holds the first. init gives
 * each extra field a clear button that shows only while the field has focus. It also adds a
 * watcher that marks the field edited, drops a stale selection and starts a suggestion query at
 * two characters, plus a click handler that stores the chosen suggestion. setup fills all three
 * fields and their online-id tags from a Business. applyValueToPatch reads the same fields back,
 * taking a selected suggestion's id before the tag, to build the landmark list or a delete hint.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.RalvivelClient;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResourceLandmarksItem;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteItem;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.ArrayList;
import java.util.List;

public class LandmarkInput extends BusinessLocationAutocompleteTextView {
  private static final String TAG                       = "LandmarkInput";
  /**
   * Set by the field-2 watcher and not reset in this class; once set, losing focus without a
   * selected suggestion empties field 2.
   */
  private              boolean hasBeenEdited2           = false;
  private              boolean hasBeenEdited3           = false;

  public LandmarkInput(Context context) {
    super(context);
  }

  public LandmarkInput(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LandmarkInput(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  protected AutoCompleteTextView mInput2;
  protected AutoCompleteTextView mInput3;

  /**
   * Suggestion picked for fields 2 and 3; null when the text was typed freely or no longer matches
   * the pick.
   */
  protected AutocompleteItemWrapper mSelectedItem2;
  protected AutocompleteItemWrapper mSelectedItem3;

  public String id1;
  public String id2;
  public String id3;

  @Override
  void init (Context context) {
    super.init(context);
    mInput2 = (AutoCompleteTextView) findViewById(R.id.input2);
    mInput2.setHint(getHintStringRes());
    final View inputClear2 = findViewById(R.id.inputClear2);
    inputClear2.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick (View v) {
        clear2();
      }
    });
    mInput2.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange (View v, boolean hasFocus) {
        if (hasFocus) {
          inputClear2.setVisibility(View.VISIBLE);
        }
        else {
          inputClear2.setVisibility(View.GONE);
          // Text loaded by setup into an empty, unfocused field arrives with before == 0, so it is
          // not marked edited and survives a focus change; typed text with no picked suggestion is
          // wiped here.
          if (hasBeenEdited2 == true && mSelectedItem2 == null) {
            clear2();
          }
        }
      }
    });
    mInput3 = (AutoCompleteTextView) findViewById(R.id.input3);
    mInput3.setHint(getHintStringRes());
    final View inputClear3 = findViewById(R.id.inputClear3);
    inputClear3.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick (View v) {
        clear3();
      }
    });
    mInput3.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange (View v, boolean hasFocus) {
        if (hasFocus) {
          inputClear3.setVisibility(View.VISIBLE);
        }
        else {
          inputClear3.setVisibility(View.GONE);
          if (hasBeenEdited3 == true && mSelectedItem3 == null) {
            clear3();
          }
        }
      }
    });
    mInput2.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged (CharSequence charSequence, int i, int i2, int i3) {}

      @Override
      public void onTextChanged (CharSequence charSequence, int i, int before, int i3) {
        // Removing or replacing characters, or typing while the field has focus, marks the field
        // as edited.
        if (before != 0 || mInput2.hasFocus()) {
          hasBeenEdited2 = true;
        }
        // Example: after picking "City Mall", typing "x" gives "City Mallx", which no longer
        // equals the selection, so it is dropped and the next focus loss clears the field.
        if (mSelectedItem2 != null && !charSequence.toString().equals(mSelectedItem2.toString())) {
          mSelectedItem2 = null;
        }
      }

      @Override
      public void afterTextChanged (Editable text) {
        // Only a length of exactly two starts a query: typing "ci" queries, "cit" does not, and
        // deleting back to two characters queries again.
        if (text.length() == 2) {
          startQuery(text.toString(), mInput2);
        }
      }
    });
    mInput3.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged (CharSequence charSequence, int i, int i2, int i3) {}

      @Override
      public void onTextChanged (CharSequence charSequence, int i, int before, int i3) {
        // Same rules as field 2, kept separately for field 3.
        if (before != 0 || mInput3.hasFocus()) {
          hasBeenEdited3 = true;
        }
        if (mSelectedItem3 != null && !charSequence.toString().equals(mSelectedItem3.toString())) {
          mSelectedItem3 = null;
        }
      }

      @Override
      public void afterTextChanged (Editable text) {
        if (text.length() == 2) {
          startQuery(text.toString(), mInput3);
        }
      }
    });
    mInput2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick (AdapterView<?> adapterView, View view, int i, long l) {
        // The cast relies on this field's dropdown adapter holding AutocompleteItemWrapper items.
        ArrayAdapter<AutocompleteItemWrapper> adapter2 = (ArrayAdapter<AutocompleteItemWrapper>) adapterView.getAdapter();
        // The selection is stored before setText, so the watcher sees text equal to it and keeps
        // it.
        mSelectedItem2 = adapter2.getItem(i);
        if (mSelectedItem2 != null) {
          Log.d(TAG, "mSelectedItem2 = " + mSelectedItem2.toString());
          mInput2.setText(mSelectedItem2.toString());
        }
      }
    });
    mInput3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick (AdapterView<?> adapterView, View view, int i, long l) {
        ArrayAdapter<AutocompleteItemWrapper> adapter3 = (ArrayAdapter<AutocompleteItemWrapper>) adapterView.getAdapter();
        mSelectedItem3 = adapter3.getItem(i);
        if (mSelectedItem3 != null) {
          Log.d(TAG, "mSelectedItem3 = " + mSelectedItem3.toString());
          mInput3.setText(mSelectedItem3.toString());
        }
      }
    });
  }

  /**
   * setText runs the watcher first, which marks the field edited; the selection is then cleared
   * either way.
   */
  private void clear2 () {
    mInput2.setText("");
    mSelectedItem2 = null;
  }

  private void clear3 () {
    mInput3.setText("");
    mSelectedItem3 = null;
  }

  @Override
  public void setup (Business business) {
    List<String> landmarks = business.getLandmarks();
    // A null list or fewer than three landmarks or ids throws; it is caught, so fields filled
    // before the failing index stay set. Example: two landmarks fill fields 1 and 2, then get(2)
    // throws and field 3 is left as it was.
    try {
      mInput.setText(landmarks.get(0));
      // The stored online id lets applyValueToPatch send a loaded landmark the user never
      // re-picked.
      mInput.setTag(R.id.TAG_ONLINE_ID, business.getLandmarksId().get(0));
      mInput2.setText(landmarks.get(1));
      mInput2.setTag(R.id.TAG_ONLINE_ID, business.getLandmarksId().get(1));
      mInput3.setText(landmarks.get(2));
      mInput3.setTag(R.id.TAG_ONLINE_ID, business.getLandmarksId().get(2));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected LocationAutocompleteResponse invokeApi (RalvivelClient client, String bookmark) {
    // Sends the given string with the channel and tokens; extractAutocompleteItemList then reads
    // the landmarks list from the response.
    return client.landmarksAutoGet(
        WalifApiClient.getWLChannel(),
        AppPreferences.getGuestToken(),
        WalifApiClient.getWlDsToken(),
        bookmark,
        WalifApiClient.getAuthorizationCode());
  }

  @Override
  public void applyValueToPatch (LocalBusinessPatchResource patch) {
    String id1, id2, id3 = "";
    // When all three fields are empty, only the "DELETE" landmarks hint is set and no list is
    // sent.
    if ("".equals(mInput.getText().toString()) && "".equals(mInput2.getText().toString()) && "".equals(mInput3.getText().toString())) {
      WalifUtils.getPatchHintsNullSafe(patch).setLandmarks("DELETE");
    }
    else {
      // For each non-empty field in order 1 to 3, the id comes from the picked suggestion, else
      // the TAG_ONLINE_ID tag, else empty, and empty ids are skipped. Example: field 1 loaded with
      // tag "L1", field 2 picked with id "L7", field 3 free text with no tag gives [L1, L7].
      List<LocalBusinessPatchResourceLandmarksItem> list = new ArrayList<>(3);
      if (!"".equals(mInput.getText().toString())) {
        LocalBusinessPatchResourceLandmarksItem item = new LocalBusinessPatchResourceLandmarksItem();
        if (mSelectedItem != null && mSelectedItem.getAutocompleteItem() != null && mSelectedItem.getAutocompleteItem().getId() != null) {
          id1 = mSelectedItem.getAutocompleteItem().getId();
        }
        else {
          if (mInput.getTag(R.id.TAG_ONLINE_ID) != null) {
            id1 = mInput.getTag(R.id.TAG_ONLINE_ID).toString();
          }
          else {
            id1 = "";
          }
        }
        if (id1 != null && !id1.isEmpty()) {
          item.setId(id1);
          list.add(item);
        }
      }

      if (!"".equals(mInput2.getText().toString())) {
        LocalBusinessPatchResourceLandmarksItem item = new LocalBusinessPatchResourceLandmarksItem();
        if (mSelectedItem2 != null && mSelectedItem2.getAutocompleteItem() != null && mSelectedItem2.getAutocompleteItem().getId() != null) {
          id2 = mSelectedItem2.getAutocompleteItem().getId();
        }
        else {
          if (mInput2.getTag(R.id.TAG_ONLINE_ID) != null) {
            id2 = mInput2.getTag(R.id.TAG_ONLINE_ID).toString();
          }
          else {
            id2 = "";
          }
        }
        if (id2 != null && !id2.isEmpty()) {
          item.setId(id2);
          list.add(item);
        }
      }

      if (!"".equals(mInput3.getText().toString())) {
        LocalBusinessPatchResourceLandmarksItem item = new LocalBusinessPatchResourceLandmarksItem();
        if (mSelectedItem3 != null && mSelectedItem3.getAutocompleteItem() != null && mSelectedItem3.getAutocompleteItem().getId() != null) {
          id3 = mSelectedItem3.getAutocompleteItem().getId();
        }
        else {
          if (mInput3.getTag(R.id.TAG_ONLINE_ID) != null) {
            id3 = mInput3.getTag(R.id.TAG_ONLINE_ID).toString();
          }
        }
        if (id3 != null && !id3.isEmpty()) {
          item.setId(id3);
          list.add(item);
        }
      }
      // Replaces the landmark list, which can be empty when no non-empty field has an id, unlike
      // the DELETE hint above.
      patch.setLandmarks(list);
    }   
  }

  @Override
  protected List<LocationAutocompleteItem> extractAutocompleteItemList (LocationAutocompleteResponse response, final String filter) {
    // The filter is not used; the server's landmark list is returned as received.
    return response.getLandmarks();
  }

  @Override
  protected int getLabelStringRes () {
    return R.string.landmarks;
  }

  @Override
  int getLayoutId () {
    return R.layout.business_location_autocomplete_view_landmark;
  }

  @Override
  public boolean checkDefaultItemSelected (int position, AutocompleteItemWrapper aiWrapper) {
    // Landmarks have no default "suggest new" item, so no position counts as the default.
    return false;
  }

  @Override
  int getHintStringRes () {
    return R.string.enter_landmark;
  }

  @Override
  boolean isValidSuggestion (AutocompleteItemWrapper mSelectedItem) {
    // Rejects null and any suggestion whose text equals, ignoring case, any of the three fields.
    // Example: with field 1 holding "City Mall", the suggestion "city mall" returns false.
    if (mSelectedItem == null) {
      return false;
    }
    else {
      String selectedString = mSelectedItem.toString();
      return !selectedString.equalsIgnoreCase(mInput.getText().toString()) &&
          !selectedString.equalsIgnoreCase(mInput2.getText().toString()) &&
          !selectedString.equalsIgnoreCase(mInput3.getText().toString());
    }
  }
}
