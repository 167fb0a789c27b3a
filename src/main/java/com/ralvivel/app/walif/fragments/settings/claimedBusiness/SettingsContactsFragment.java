/*
 * Edits a claimed business's contact details in a settings form: a landline, mobile, fax and
 * toll-free number, each with its own prefix field, plus an email. initUI fills the fields from
 * the shared business object through updateViews, writes the length rules into the error labels,
 * and wires focus listeners that show a clear icon on focus and re-check the prefix and number
 * pair on blur. The toolbar's save item, or a click on save, calls patchBusiness, which checks
 * every field and builds a LocalBusinessPatchResource in which empty pairs carry "DELETE" hints.
 * If nothing fails, it shows a progress dialog and hands the resource to updateBusiness, which
 * runs on a background thread under the CANCELSETTINGSCONTACTFRAGMENT tag, sends the patch,
 * reloads business and reports the result in a dialog. onDetach cancels tasks under that tag, and
 * onDestroyView removes the keyboard layout listener that initUI adds to the activity window.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.PatchHints;
import com.ralvivel.app.walif.aws.model.PhoneNumber;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.FragmentResizeUtil;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@EFragment
public class SettingsContactsFragment extends ClaimedGenericFragment {

    private static final String CANCELSETTINGSCONTACTFRAGMENT = "CANCELSETTINGSCONTACTFRAGMENT";
    /**
     * Stays null if the layout has no view with this id, and setUpToolBar checks for that.
     */
    @ViewById
    Toolbar toolbar;
    /**
     * Root container whose bottom padding the keyboard listener sets to the height hidden by the
     * soft keyboard, so the form can still scroll above it. It is also handed to
     * FragmentResizeUtil.
     */
    @ViewById
    LinearLayout mainView;
    /**
     * Each contact kind uses a prefix field, a number field, a clear icon for each of them, and
     * one error label. The label's text is set in initUI and its visibility is toggled on blur and
     * on save. This group is the landline, checked with validate.
     */
    @ViewById
    TextView phonePrefixTV;
    @ViewById
    TextView phoneTV;
    @ViewById
    LinearLayout phonePrefix_cancel;
    @ViewById
    LinearLayout phone_cancel;
    @ViewById
    TextView phone_error;

    /**
     * Mobile group, checked with validateExactly against the exactly_length hint written in
     * initUI.
     */
    @ViewById
    TextView mobilePrefixTV;
    @ViewById
    TextView mobileTV;
    @ViewById
    LinearLayout mobilePrefix_cancel;
    @ViewById
    LinearLayout mobile_cancel;
    @ViewById
    TextView mobile_error;

    /**
     * Fax group, checked with validateFax. Fax does not count toward the at-least-one-number rule
     * in patchBusiness.
     */
    @ViewById
    TextView faxPrefixTV;
    @ViewById
    TextView faxTV;
    @ViewById
    LinearLayout faxPrefix_cancel;
    @ViewById
    LinearLayout fax_cancel;
    @ViewById
    TextView fax_error;

    /**
     * Toll-free group, checked with validateTollFree. Its number field is named tool_freeTV,
     * unlike the other toll_free views.
     */
    @ViewById
    TextView toll_free_PrefixTV;
    @ViewById
    TextView tool_freeTV;
    @ViewById
    LinearLayout toll_free_Prefix_cancel;
    @ViewById
    LinearLayout toll_free_cancel;
    @ViewById
    TextView toll_free_error;

    /**
     * Email has no prefix, so it only has a field, a clear icon and an error label. A blank value
     * is accepted and means the email is deleted.
     */
    @ViewById
    TextView emailTV;
    @ViewById
    LinearLayout email_cancel;
    @ViewById
    TextView email_error;

    /**
     * Injected by AndroidAnnotations, and only called from updateBusiness on the background
     * thread.
     */
    @Bean
    BusinessService businessService;

    UserService userService;


    /**
     * Created anew by each save that passes validation in patchBusiness. Every exit path of
     * updateBusiness dismisses it behind a null check.
     */
    ProgressDialog progressDialog;

    /**
     * Holds the exact decor view the listener was added to, so onDestroyView can remove it from
     * the same observer. It is null below API 19 and after teardown.
     */
    private View keyboardDecorView;

    /**
     * Kept as a field so the same instance can be unregistered. An anonymous listener that was
     * never stored could not be removed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;


    /**
     * Keeps the form clear of the soft keyboard by padding mainView at the bottom by the height
     * the keyboard covers. It only does this on API 19 and above; older devices get no padding
     * adjustment.
     */
    private void setupKeyboardListener() {
        if (Build.VERSION.SDK_INT >= 19) {
            final View decorView = getActivity().getWindow().getDecorView();
            keyboardDecorView = decorView;
            keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is attached to the activity decor view, so any failure is
                    // swallowed.
                    try {
                        // The visible display frame shrinks when the keyboard opens. For example,
                        // with heightPixels 1920 and a frame bottom of 1200, heightDiff is 720 and
                        // mainView gets 720 px of bottom padding. When the frame bottom returns to
                        // 1920, the padding is reset to 0.
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        DisplayMetrics metrics = decorView.getContext().getResources().getDisplayMetrics();
                        int heightDiff = metrics.heightPixels - r.bottom;
                        if (heightDiff != 0) {
                            // Global layout fires on every layout pass of the whole window.
                            // Comparing first means the padding is only written when the covered
                            // height actually changes.
                            if (mainView.getPaddingBottom() != heightDiff)
                                mainView.setPadding(0, 0, 0, heightDiff);

                        } else {
                            if (mainView.getPaddingBottom() != 0)
                                mainView.setPadding(0, 0, 0, 0);

                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            };
            // The decor view belongs to the activity and outlives this fragment's view. The
            // listener captures mainView, so it must be taken off again in onDestroyView.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    /**
     * Removes the keyboard listener before the view is torn down. Otherwise the activity window
     * would keep calling into a listener that still points at this fragment's old mainView.
     */
    @Override
    public void onDestroyView() {
        if (keyboardListener != null && keyboardDecorView != null) {
            keyboardDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        // Clearing both references makes a second call a no-op and drops the last hold on the old
        // decor view.
        keyboardListener = null;
        keyboardDecorView = null;
        super.onDestroyView();
    }

    /**
     * Hides the soft keyboard whenever the screen is left. Any view attached to the window
     * supplies a usable window token; phoneTV is simply the one used here.
     */
    @Override
    public void onPause() {
        super.onPause();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneTV.getWindowToken(), 0);
    }

    /**
     * Only called after setUpToolBar has run setHasOptionsMenu(true). The inflated menu holds
     * action_save, which onOptionsItemSelected handles.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //add save  button to toolbar
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Makes this fragment's toolbar the activity's action bar, which requires the host to be an
     * AppCompatActivity because of the cast. Without a toolbar the options menu is never enabled,
     * so no save item appears.
     */
    private void setUpToolBar() {
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            // Included in order to set a title
            toolbar.setTitle(R.string.contacts);
            setHasOptionsMenu(true);
        }
    }

    /**
     * When this fragment is shown again after a hide, another fragment may have taken over the
     * action bar. Running setUpToolBar again restores the title and the save item.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUpToolBar();
        }
    }

    /**
     * Consumes only action_save. Every other item returns false so the activity or other fragments
     * can still handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //save button logic
        switch (item.getItemId()) {
            case R.id.action_save:
                //Google Analytics
                Bundle params = new Bundle();
                // The event carries the action and category ids from the same GA enum entry, plus
                // the logged-in user id. It is sent on every tap, before validation, so it also
                // records attempts that fail the checks.
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_CONTACTS.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_CONTACTS.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_CONTACTS.getActionID(), params, getContext());
                // Goes through save, so the toolbar item and any on-screen save button take the
                // same path into patchBusiness.
                save();
                return true;
        }
        return false;
    }

    /**
     * Dereferences the injected views, so it can only run once the view is bound. The order
     * matters: fields are filled from business before the focus listeners are attached at the end.
     */
    void initUI() {
        setUpToolBar();

        // Non-cancelable, indeterminate loading dialog. updateBusiness dismisses it after a save
        // that did not end in one of the two API exceptions.
        spinner = new MaterialDialog.Builder(getActivity())
                .content(R.string.loading)
                .cancelable(false)
                .progress(true, 0)
                .build();

        FragmentResizeUtil.setListenerforResize(mainView, this);
        updateViews();
        FragmentResizeUtil.setListenerforResize(mainView, this);
        setupKeyboardListener();

        // Builds the hint from string resources and the WalifUtils limits. If min_length were 7
        // and max_length 15, the label would read the insertMin text, then 7, the digits text,
        // and, max, 15 and digits, all joined by single spaces.
        updateTVtext(phone_error, getString(R.string.insertMin) + " " + WalifUtils.min_length + " " + getString(R.string.digits) + " " + getString(R.string._and) + " " + getString(R.string.max)
                + " " + WalifUtils.max_length + " " + getString(R.string.digits));
        // Mobile numbers have a single exact length, so only exactly_length appears in this hint.
        updateTVtext(mobile_error, getString(R.string.insertExactly) + " " + WalifUtils.exactly_length + " " + getString(R.string.digits));
        updateTVtext(fax_error, getString(R.string.insertMax) + " " + WalifUtils.max_length + " " + getString(R.string.digits));
        updateTVtext(toll_free_error, getString(R.string.tollFreeExamples));

        initCancelListeners();
    }

    /**
     * Copies the stored prefixes, email and numbers into the fields. It does nothing when business
     * is null, and it skips each null or empty value, so that field keeps whatever text or hint
     * the layout gave it.
     */
    public void updateViews() {
        if (business == null) {
            return;
        }
        /*update prefix fields with the stored prefixes*/
        if (business.getContactPhonePrefix() != null && !business.getContactPhonePrefix().isEmpty())
            phonePrefixTV.setText(business.getContactPhonePrefix());
        if (business.getTollFreePrefix() != null && !business.getTollFreePrefix().isEmpty())
            toll_free_PrefixTV.setText(business.getTollFreePrefix());
        if (business.getEmail() != null && !business.getEmail().isEmpty()) {
            emailTV.setText(business.getEmail());
        }
        if (business.getPhone2Prefix() != null && !business.getPhone2Prefix().isEmpty())
            mobilePrefixTV.setText(business.getPhone2Prefix());
        if (business.getFaxPrefix() != null && !business.getFaxPrefix().isEmpty())
            faxPrefixTV.setText(business.getFaxPrefix());

        /*update fields with the corresponding values*/
        if (business.getContactPhoneNumber() != null && !business.getContactPhoneNumber().isEmpty())
            phoneTV.setText(business.getContactPhoneNumber());
        if (business.getTollFreeNumber() != null && !business.getTollFreeNumber().isEmpty())
            tool_freeTV.setText(business.getTollFreeNumber());
        if (business.getPhone2Number() != null && !business.getPhone2Number().isEmpty())
            mobileTV.setText(business.getPhone2Number());
        if (business.getFaxNumber() != null && !business.getFaxNumber().isEmpty())
            faxTV.setText(business.getFaxNumber());
    }

    /*
        Set listeners to the textViews. When they are in focus a cancel icon will be shown. When is clicked
         the entire text will be deleted
    */
    private void initCancelListeners() {


        //contacts
        try {
            // The nine focus listeners below follow one pattern. Gaining focus shows the field's
            // clear icon and binds it to empty that field. Losing focus hides the icon and
            // re-checks the prefix and number pair with the same check patchBusiness uses, so the
            // error label matches what a save would report. A prefix and its number share one
            // label, so leaving either field re-checks both.
            phoneTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                 public void onFocusChange(View v, boolean hasFocus) {
                                                     // If the clear icon is missing from the layout, the
                                                     // listener returns early and also skips validation
                                                     // for this field.
                                                     if ((phone_cancel == null)) {
                                                         return;
                                                     }
                                                     if (hasFocus) {
                                                         phone_cancel.setVisibility(View.VISIBLE);
                                                         // A fresh click listener is attached on every focus
                                                         // gain and replaces the previous one on the same
                                                         // icon.
                                                         phone_cancel.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 phoneTV.setText("");
                                                             }

                                                         });
                                                     } else {
                                                         phone_cancel.setVisibility(View.GONE);
                                                         // The landline pair uses validate. The fax, mobile
                                                         // and toll-free listeners use validateFax,
                                                         // validateExactly and validateTollFree, which are
                                                         // the same checks patchBusiness applies to those
                                                         // pairs.
                                                         if (!validate(phonePrefixTV.getText().toString(), phoneTV.getText().toString())) {
                                                             phone_error.setVisibility(View.VISIBLE);
                                                         } else {
                                                             phone_error.setVisibility(View.GONE);
                                                         }
                                                     }
                                                 }
                                             }
            );
            //fax
            faxTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                               public void onFocusChange(View v, boolean hasFocus) {
                                                   if ((fax_cancel == null)) {
                                                       return;
                                                   }
                                                   if (hasFocus) {
                                                       fax_cancel.setVisibility(View.VISIBLE);
                                                       fax_cancel.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               faxTV.setText("");
                                                           }
                                                       });
                                                   } else {
                                                       fax_cancel.setVisibility(View.GONE);
                                                       if (!validateFax(faxPrefixTV.getText().toString(), faxTV.getText().toString())) {
                                                           fax_error.setVisibility(View.VISIBLE);
                                                       } else {
                                                           fax_error.setVisibility(View.GONE);
                                                       }

                                                   }
                                               }
                                           }
            );
            //email
            emailTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                 public void onFocusChange(View v, boolean hasFocus) {
                                                     if ((email_cancel == null)) {
                                                         return;
                                                     }
                                                     if (hasFocus) {
                                                         email_cancel.setVisibility(View.VISIBLE);
                                                         email_cancel.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 emailTV.setText("");
                                                             }
                                                         });
                                                     } else {
                                                         email_cancel.setVisibility(View.GONE);
                                                         // Blank text, or text that is only whitespace, is
                                                         // accepted because it means the email is removed.
                                                         // Only non-blank text goes to
                                                         // WalifUtils.isEmailValid.
                                                         if (!(emailTV.getText() == null || emailTV.getText().toString().trim().equals("")) && !WalifUtils.isEmailValid(emailTV.getText().toString())) {
                                                             email_error.setVisibility(View.VISIBLE);
                                                         } else {
                                                             email_error.setVisibility(View.GONE);
                                                         }

                                                     }
                                                 }
                                             }
            );
            //Mobile
            mobileTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                  public void onFocusChange(View v, boolean hasFocus) {
                                                      if ((mobile_cancel == null)) {
                                                          return;
                                                      }
                                                      if (hasFocus) {
                                                          mobile_cancel.setVisibility(View.VISIBLE);
                                                          mobile_cancel.setOnClickListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  mobileTV.setText("");
                                                              }
                                                          });
                                                      } else {
                                                          mobile_cancel.setVisibility(View.GONE);
                                                          if (!validateExactly(mobilePrefixTV.getText().toString(), mobileTV.getText().toString())) {
                                                              mobile_error.setVisibility(View.VISIBLE);
                                                          } else {
                                                              mobile_error.setVisibility(View.GONE);
                                                          }

                                                      }
                                                  }
                                              }
            );
            //tollFree
            tool_freeTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                     public void onFocusChange(View v, boolean hasFocus) {
                                                         if ((toll_free_cancel == null)) {
                                                             return;
                                                         }
                                                         if (hasFocus) {
                                                             toll_free_cancel.setVisibility(View.VISIBLE);
                                                             toll_free_cancel.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     tool_freeTV.setText("");
                                                                 }
                                                             });
                                                         } else {
                                                             toll_free_cancel.setVisibility(View.GONE);
                                                             if (!validateTollFree(toll_free_PrefixTV.getText().toString(), tool_freeTV.getText().toString())) {
                                                                 toll_free_error.setVisibility(View.VISIBLE);
                                                             } else {
                                                                 toll_free_error.setVisibility(View.GONE);
                                                             }

                                                         }
                                                     }
                                                 }
            );

            //phonePrefix
            phonePrefixTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                       public void onFocusChange(View v, boolean hasFocus) {
                                                           if ((phonePrefix_cancel == null)) {
                                                               return;
                                                           }
                                                           if (hasFocus) {
                                                               phonePrefix_cancel.setVisibility(View.VISIBLE);
                                                               phonePrefix_cancel.setOnClickListener(new View.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(View v) {
                                                                       phonePrefixTV.setText("");
                                                                   }
                                                               });
                                                               // When an empty prefix field gains focus, it is
                                                               // pre-filled with the default_phone_prefix resource.
                                                               // Tapping the clear icon while the field keeps focus
                                                               // leaves it empty until the field gains focus again.
                                                               if (phonePrefixTV.getText().toString() != null && phonePrefixTV.getText().toString().isEmpty()) {
                                                                   phonePrefixTV.setText(getString(R.string.default_phone_prefix));
                                                               }

                                                           } else {
                                                               phonePrefix_cancel.setVisibility(View.GONE);
                                                               if (!validate(phonePrefixTV.getText().toString(), phoneTV.getText().toString())) {
                                                                   phone_error.setVisibility(View.VISIBLE);
                                                               } else {
                                                                   phone_error.setVisibility(View.GONE);
                                                               }

                                                           }
                                                       }
                                                   }
            );
            //faxPrefix
            faxPrefixTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                     public void onFocusChange(View v, boolean hasFocus) {
                                                         if ((faxPrefix_cancel == null)) {
                                                             return;
                                                         }
                                                         if (hasFocus) {
                                                             faxPrefix_cancel.setVisibility(View.VISIBLE);
                                                             faxPrefix_cancel.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     faxPrefixTV.setText("");
                                                                 }
                                                             });
                                                             // The fax prefix falls back to the same
                                                             // default_phone_prefix resource.
                                                             if (faxPrefixTV.getText().toString() != null && faxPrefixTV.getText().toString().isEmpty()) {
                                                                 faxPrefixTV.setText(getString(R.string.default_phone_prefix));
                                                             }
                                                         } else {
                                                             faxPrefix_cancel.setVisibility(View.GONE);
                                                             if (!validateFax(faxPrefixTV.getText().toString(), faxTV.getText().toString())) {
                                                                 fax_error.setVisibility(View.VISIBLE);
                                                             } else {
                                                                 fax_error.setVisibility(View.GONE);
                                                             }

                                                         }
                                                     }
                                                 }
            );
            //Mobile Prefix
            mobilePrefixTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                        public void onFocusChange(View v, boolean hasFocus) {
                                                            if ((mobilePrefix_cancel == null)) {
                                                                return;
                                                            }
                                                            if (hasFocus) {
                                                                mobilePrefix_cancel.setVisibility(View.VISIBLE);
                                                                mobilePrefix_cancel.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        mobilePrefixTV.setText("");
                                                                    }
                                                                });
                                                                // The mobile prefix falls back to the same
                                                                // default_phone_prefix resource.
                                                                if (mobilePrefixTV.getText().toString() != null && mobilePrefixTV.getText().toString().isEmpty()) {
                                                                    mobilePrefixTV.setText(getString(R.string.default_phone_prefix));
                                                                }
                                                            } else {
                                                                mobilePrefix_cancel.setVisibility(View.GONE);
                                                                if (!validateExactly(mobilePrefixTV.getText().toString(), mobileTV.getText().toString())) {
                                                                    mobile_error.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    mobile_error.setVisibility(View.GONE);
                                                                }

                                                            }
                                                        }
                                                    }
            );
            //tollFree Prefix
            toll_free_PrefixTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                            public void onFocusChange(View v, boolean hasFocus) {
                                                                if ((toll_free_Prefix_cancel == null)) {
                                                                    return;
                                                                }
                                                                if (hasFocus) {
                                                                    toll_free_Prefix_cancel.setVisibility(View.VISIBLE);
                                                                    toll_free_Prefix_cancel.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            toll_free_PrefixTV.setText("");
                                                                        }
                                                                    });
                                                                    // The toll-free prefix also falls back to
                                                                    // default_phone_prefix.
                                                                    if (toll_free_PrefixTV.getText().toString() != null && toll_free_PrefixTV.getText().toString().isEmpty()) {
                                                                        toll_free_PrefixTV.setText(getString(R.string.default_phone_prefix));
                                                                    }
                                                                } else {
                                                                    toll_free_Prefix_cancel.setVisibility(View.GONE);
                                                                    if (!validateTollFree(toll_free_PrefixTV.getText().toString(), tool_freeTV.getText().toString())) {
                                                                        toll_free_error.setVisibility(View.VISIBLE);
                                                                    } else {
                                                                        toll_free_error.setVisibility(View.GONE);
                                                                    }

                                                                }
                                                            }
                                                        }
            );

        } catch (Exception e) {
            // One try block covers all nine registrations, so an exception stops the rest from
            // being attached. It is then only printed.
            e.printStackTrace();
        }

    }

    /**
     * Shows a non-cancelable message dialog whose OK button only dismisses it.
     */
    public void showAlertDialog(int resource) {
        new AlertDialog.Builder(getContext())
                .setMessage(resource)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Sends the patch to the service and reloads the business details.
     *
     * @param businessResource patch built from the form fields
     */
    @Background(id = CANCELSETTINGSCONTACTFRAGMENT)
    public void updateBusiness(LocalBusinessPatchResource businessResource) {

        // Only set for exceptions other than the two API types. Those two return early, without
        // the result dialog.
        boolean somethingWentWrong = false;
        try {
            // Sends the patch, then fetches fresh details. The shared business object is replaced
            // only if both calls succeed, so any failure leaves the old copy in place. business
            // must be non-null here, unlike in updateViews.
            businessService.patchBusiness(business.getId(), businessResource);
            business = Business.fromDTO(businessService.getBusinessDetails(business.getId()));

        } catch (HiDubaiApiCommonException e) {
            // Reporting is left to ExceptionHandler. Only the progress dialog is closed on this
            // path.
            ExceptionHandler.getInstance().handleException(e);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // This returns before the spinner is dismissed or any result dialog is shown. Any
            // further reporting is left to the exception handler.
            return;
        } catch (HiDubaiApiSilentException e) {
            // Silent API errors go to the handler's silent variant and leave the screen the same
            // way as the common case above.
            ExceptionHandler.getInstance().handleSilentException(e);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        } catch (Exception e) {
            // Any other failure is reported, then falls through to the spinner dismissal and the
            // network-error dialog below.
            ExceptionHandler.getInstance().handleUnknownException(e);
            somethingWentWrong = true;
        }
        // Reached on success and on unexpected failures, but never after either of the two API
        // exceptions.
        spinner.dismiss();
        //show alert dialog with the corresponding title depending on service status
        if (somethingWentWrong) {
            showAlertDialog(getString(R.string.service_network_error));
        } else {
            showAlertDialog(getString(R.string.successfully_updated));
        }
        // Closed last, after the result dialog has been requested, so a loading indicator stays up
        // until the outcome is shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Click
    void save() {
        patchBusiness();
    }

    @Override
    @UiThread
    public void patchBusiness() {
        LocalBusinessPatchResource businessResource = new LocalBusinessPatchResource();

        boolean errors = false;

        //check if email is valid
        if (!(emailTV.getText() == null || emailTV.getText().toString().trim().equals("")) && !WalifUtils.isEmailValid(emailTV.getText().toString())) {
            errors = true;
            updateTVvisibility(email_error, View.VISIBLE);
        }

        //check if all are empty
        if (phoneTV.getText().toString().trim().isEmpty() && mobileTV.getText().toString().trim().isEmpty() && tool_freeTV.getText().toString().trim().isEmpty()) {
            showAlertDialog(getString(R.string.insertAtLeastOneNumber));
            return;
        }

        // Hints are attached before the fields are examined. Each contact kind whose prefix and
        // number are both blank is marked "DELETE" here instead of being sent as a number.
        PatchHints patchHints = new PatchHints();
        businessResource.setPatchHints(patchHints);

        //email
        if ("".equals(emailTV.getText().toString())) {
            patchHints.setEmail("DELETE");
            businessResource.setEmail("");
        } else {
            businessResource.setEmail((emailTV.getText().toString()));
        }
        // phone
        if ("".equals(phonePrefixTV.getText().toString().trim()) && "".equals(phoneTV.getText().toString().trim())) {
            patchHints.setContactPhone("DELETE");
        } else {
            if (!validate(phonePrefixTV.getText().toString(), phoneTV.getText().toString())) {
                errors = true;
                updateTVvisibility(phone_error, View.VISIBLE);
            } else {
                updateTVvisibility(phone_error, View.GONE);
                // The number is built from the untrimmed text of both fields, exactly as
                // validated. Mobile, fax and toll-free below do the same.
                PhoneNumber phone = new PhoneNumber();
                phone.setPrefix(phonePrefixTV.getText().toString());
                phone.setNumber(phoneTV.getText().toString());
                businessResource.setContactPhone(phone);
            }
        }

        //mobile
        if ("".equals(mobilePrefixTV.getText().toString().trim()) && "".equals(mobileTV.getText().toString().trim())) {
            patchHints.setMobilePhone("DELETE");
        } else {
            if (!validateExactly(mobilePrefixTV.getText().toString(), mobileTV.getText().toString())) {
                errors = true;
                updateTVvisibility(mobile_error, View.VISIBLE);
            } else {
                updateTVvisibility(mobile_error, View.GONE);
                PhoneNumber phone = new PhoneNumber();
                phone.setPrefix(mobilePrefixTV.getText().toString());
                phone.setNumber(mobileTV.getText().toString());
                businessResource.setMobilePhone(phone);
            }
        }

        //fax
        if ("".equals(faxPrefixTV.getText().toString().trim())
                && "".equals(faxTV.getText().toString().trim())) {
            patchHints.setFax("DELETE");
        } else {
            if (!validateFax(faxPrefixTV.getText().toString(), faxTV.getText().toString())) {
                errors = true;
                updateTVvisibility(fax_error, View.VISIBLE);
            } else {
                updateTVvisibility(fax_error, View.GONE);
                PhoneNumber phone = new PhoneNumber();
                phone.setPrefix(faxPrefixTV.getText().toString());
                phone.setNumber(faxTV.getText().toString());
                businessResource.setFax(phone);
            }

        }

        //toll free
        if ("".equals(tool_freeTV.getText().toString().trim()) && "".equals(toll_free_PrefixTV.getText().toString().trim())) {
            patchHints.setTollFree("DELETE");
        } else {
            if (!validateTollFree(toll_free_PrefixTV.getText().toString(), tool_freeTV.getText().toString())) {
                errors = true;
                updateTVvisibility(toll_free_error, View.VISIBLE);
            } else {
                updateTVvisibility(toll_free_error, View.GONE);
                PhoneNumber phone = new PhoneNumber();
                phone.setPrefix(toll_free_PrefixTV.getText().toString());
                phone.setNumber(tool_freeTV.getText().toString());
                businessResource.setTollFree(phone);
            }
        }

        if ("DELETE".equals(businessResource.getPatchHints().getContactPhone()) &&
                "DELETE".equals(businessResource.getPatchHints().getMobilePhone()) &&
                "DELETE".equals(businessResource.getPatchHints().getTollFree())) {
            showAlertDialog(getString(R.string.insertAtLeastOneNumber));
            return;
        }

        // By now every error label reflects the current input. Returning here sends nothing and
        // shows no progress dialog.
        if (errors) {
            return;
        }


        // Non-cancelable, so the user cannot start another save while this one is pending.
        // updateBusiness dismisses it on every path.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        // Returns at once. The generated subclass runs the update on the background executor under
        // CANCELSETTINGSCONTACTFRAGMENT.
        updateBusiness(businessResource);


    }

    /**
     * Cancels background and UI-thread tasks registered under the tag, interrupting a running
     * update if need be. A save that finishes after detach then no longer tries to show dialogs
     * through a fragment without a context.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll(CANCELSETTINGSCONTACTFRAGMENT, true);
        UiThreadExecutor.cancelAll(CANCELSETTINGSCONTACTFRAGMENT);
    }

    /**
     * Plain setter kept as a method so the checks in patchBusiness read uniformly. A null TextView
     * throws.
     */
    public void updateTVvisibility(final TextView ET, final int visibiliy) {
        ET.setVisibility(visibiliy);
    }

    /**
     * Counterpart of updateTVvisibility, used by initUI to fill the error labels with their hint
     * text.
     */
    public void updateTVtext(final TextView TV, final String text) {
        TV.setText(text);
    }

}
