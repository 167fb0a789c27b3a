/*
 * Subclass of SettingsInviteFriendsFragment that supplies its layout, injects userService, binds
 * toolbar and both send buttons, and runs sendSMS and sendWhatsAppMsg on BackgroundExecutor.
 * onCreate registers the fragment with its own notifier. onViewCreated triggers onViewChanged,
 * which looks views up in contentView_, sets the click listeners and calls initUI. builder()
 * yields instances of this subclass with the builder's arguments attached.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsInviteFriendsFragment_
    extends SettingsInviteFriendsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier routes the registration in init_ to onViewChangedNotifier_;
        // the old notifier is restored once onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no view exists, so onViewChanged then leaves toolbar null and sets no
        // listeners.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise fragment_invite_friends is
        // inflated without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_invite_friends, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops references to the destroyed hierarchy; onViewChanged rebinds toolbar for the next
        // view.
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set during onCreate from the host activity, before any view is created.
        userService = UserService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the parent's onViewCreated, so view binding happens once the
        // hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsInviteFriendsFragment_.FragmentBuilder_ builder() {
        return new SettingsInviteFriendsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T extends Object> T getBean(Class<T> className) {
        return ((T) beans_.get(className));
    }

    public <T extends Object> void putBean(Class<T> className, T bean) {
        beans_.put(className, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar = ((androidx.appcompat.widget.Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        {
            // Each button is looked up and null-checked on its own, so a layout lacking one button
            // still wires the other.
            View view = hasViews.internalFindViewById(R.id.send_message);
            View view2 = hasViews.internalFindViewById(R.id.send_whatsapp);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingsInviteFriendsFragment_.this.onSendMessageAction();
                    }

                }
                );
            }
            if (view2!= null) {
                view2.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view2) {
                        SettingsInviteFriendsFragment_.this.onSendWhatsAppAction();
                    }

                }
                );
            }
        }
        // Called last because initUI dereferences toolbar, which is bound just above.
        initUI();
    }

    @Override
    public void sendSMS() {
        // The tag literal matches the parent's cancelInviteFriendsTag constant, which lets
        // onDetach's cancelAll reach these tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelInviteFriendsTag", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingsInviteFriendsFragment_.super.sendSMS();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void sendWhatsAppMsg() {
        // The parent already catches Exception inside sendWhatsAppMsg, so this catch only sees
        // what escapes it, such as an Error, and passes it to the default uncaught exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelInviteFriendsTag", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingsInviteFriendsFragment_.super.sendWhatsAppMsg();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingsInviteFriendsFragment_.FragmentBuilder_, SettingsInviteFriendsFragment>
    {


        @Override
        public SettingsInviteFriendsFragment build() {
            // Always instantiates this subclass so the view binding and background dispatch apply;
            // args comes from the builder.
            SettingsInviteFriendsFragment_ fragment_ = new SettingsInviteFriendsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
