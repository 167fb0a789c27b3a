/*
 * Extends SettingsContactsFragment to inject the user and business services, bind the
 * contact-settings views and route selected calls onto the UI thread or a background executor.
 * onCreate registers this object with a notifier it installs for a moment. After the view exists,
 * onViewCreated fires that notifier, which calls onViewChanged to look up every view by id and
 * then run initUI. onDestroyView drops all view references so a destroyed layout is not held, and
 * instances come from builder(), which copies the builder's arguments into a new fragment.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsContactsFragment_
    extends SettingsContactsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier; onViewCreated later
     * tells them the views are ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs putBean and getBean, keyed by class: a second putBean with the same class replaces the
     * first bean, and getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, so
     * internalFindViewById returns null at those times.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration in init_ lands on it, then puts
        // the previous notifier back so other components building at the same time keep theirs;
        // the swap must wrap init_ exactly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so both services are already set when the parent's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        // Unchecked cast: asking for the wrong view type fails only at the caller's assignment,
        // with a ClassCastException.
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; the contacts layout is inflated only when the parent returns
        // null, and it is not attached to the container because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_claimed_settings_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared after super.onDestroyView so the parent can still use its views
        // during its own teardown.
        super.onDestroyView();
        contentView_ = null;
        mainView = null;
        phoneTV = null;
        mobileTV = null;
        faxTV = null;
        emailTV = null;
        tool_freeTV = null;
        phonePrefixTV = null;
        mobilePrefixTV = null;
        faxPrefixTV = null;
        toll_free_PrefixTV = null;
        mobile_cancel = null;
        fax_cancel = null;
        toll_free_cancel = null;
        email_cancel = null;
        phone_cancel = null;
        mobile_error = null;
        fax_error = null;
        toll_free_error = null;
        email_error = null;
        phone_error = null;
        mobilePrefix_cancel = null;
        faxPrefix_cancel = null;
        toll_free_Prefix_cancel = null;
        phonePrefix_cancel = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate installed, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both services are looked up from the hosting activity returned by getActivity.
        userService = UserService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's onViewCreated, so view binding and initUI run
        // once for every created view hierarchy, including a recreated one.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches the root view; an id missing from the layout leaves its field null,
        // and initUI runs only after every field is assigned.
        mainView = ((LinearLayout) hasViews.internalFindViewById(R.id.mainView));
        phoneTV = ((TextView) hasViews.internalFindViewById(R.id.phoneTV));
        mobileTV = ((TextView) hasViews.internalFindViewById(R.id.mobileTV));
        faxTV = ((TextView) hasViews.internalFindViewById(R.id.faxTV));
        emailTV = ((TextView) hasViews.internalFindViewById(R.id.emailTV));
        tool_freeTV = ((TextView) hasViews.internalFindViewById(R.id.tool_freeTV));
        phonePrefixTV = ((TextView) hasViews.internalFindViewById(R.id.phonePrefixTV));
        mobilePrefixTV = ((TextView) hasViews.internalFindViewById(R.id.mobilePrefixTV));
        faxPrefixTV = ((TextView) hasViews.internalFindViewById(R.id.faxPrefixTV));
        toll_free_PrefixTV = ((TextView) hasViews.internalFindViewById(R.id.toll_free_PrefixTV));
        mobile_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.mobile_cancel));
        fax_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.fax_cancel));
        toll_free_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.toll_free_cancel));
        email_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.email_cancel));
        phone_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.phone_cancel));
        mobile_error = ((TextView) hasViews.internalFindViewById(R.id.mobile_error));
        fax_error = ((TextView) hasViews.internalFindViewById(R.id.fax_error));
        toll_free_error = ((TextView) hasViews.internalFindViewById(R.id.toll_free_error));
        email_error = ((TextView) hasViews.internalFindViewById(R.id.email_error));
        phone_error = ((TextView) hasViews.internalFindViewById(R.id.phone_error));
        mobilePrefix_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.mobilePrefix_cancel));
        faxPrefix_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.faxPrefix_cancel));
        toll_free_Prefix_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.toll_free_Prefix_cancel));
        phonePrefix_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.phonePrefix_cancel));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        initUI();
    }

    @Override
    public void showConfirmRequestDialog(final int message) {
        // Posts the parent's dialog to the UI thread with no delay, tagged with the
        // generic-fragment id so it can be cancelled with that group.
        UiThreadExecutor.runTask("CANCELCLAIMEDGENERICFRAGMENTTAG", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the parent's implementation; a plain call would
                // hit this override again and post another task.
                SettingsContactsFragment_ .super.showConfirmRequestDialog(message);
            }
        }
        , 0);
    }

    @Override
    public void showAlertDialog(final String alert) {
        UiThreadExecutor.runTask("CANCELCLAIMEDGENERICFRAGMENTTAG", new Runnable() {


            @Override
            public void run() {
                SettingsContactsFragment_ .super.showAlertDialog(alert);
            }
        }
        , 0);
    }

    @Override
    public void updateViews() {
        // Uses the contacts-fragment id rather than the generic one, so the two groups of tasks
        // are cancelled separately.
        UiThreadExecutor.runTask("CANCELSETTINGSCONTACTFRAGMENT", new Runnable() {


            @Override
            public void run() {
                SettingsContactsFragment_ .super.updateViews();
            }
        }
        , 0);
    }

    @Override
    public void showAlertDialog(final int messageID) {
        UiThreadExecutor.runTask("CANCELSETTINGSCONTACTFRAGMENT", new Runnable() {


            @Override
            public void run() {
                SettingsContactsFragment_ .super.showAlertDialog(messageID);
            }
        }
        , 0);
    }

    @Override
    public void updateTVvisibility(final TextView tv, final int visibility) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsContactsFragment_ .super.updateTVvisibility(tv, visibility);
            }
        }
        , 0);
    }

    @Override
    public void updateTVtext(final TextView tv, final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsContactsFragment_ .super.updateTVtext(tv, text);
            }
        }
        , 0);
    }

    @Override
    public void updateBusiness(final LocalBusinessPatchResource updated_value) {
        // Runs the parent's update off the UI thread under the contacts-fragment id with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CANCELSETTINGSCONTACTFRAGMENT", 0L, "") {


            @Override
            public void execute() {
                try {
                    SettingsContactsFragment_.super.updateBusiness(updated_value);
                } catch (Throwable e) {
                    // Any Throwable, errors included, is passed to the default uncaught-exception
                    // handler together with the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder whose argument bundle becomes the fragment's arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SettingsContactsFragment>
    {


        @Override
        public SettingsContactsFragment build() {
            // Always builds this subclass, so injection and view binding happen even though the
            // declared return type is the parent.
            SettingsContactsFragment_ fragment_ = new SettingsContactsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
