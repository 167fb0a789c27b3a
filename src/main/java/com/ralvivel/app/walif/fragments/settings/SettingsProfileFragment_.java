/*
 * Subclass of SettingsProfileFragment that adds the lifecycle wiring for the profile settings
 * screen. onCreate registers this object with its own OnViewChangedNotifier, fills the placeholder
 * and userService fields and registers a broadcast receiver for the "social_update" action.
 * onCreateView inflates fragment_settings_profile when the parent returns no view. onViewCreated
 * fires the notifier, so onViewChanged looks up the view fields, attaches click handlers and calls
 * initUI. onDestroyView clears those references and onDestroy unregisters the receiver. Many
 * parent methods are overridden so their work is posted to the UI thread or a background executor,
 * most under the shared id "cancelSettingsProfileTag".
 */
package com.ralvivel.app.walif.fragments.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.CustomNestedScrollView;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsProfileFragment_
    extends SettingsProfileFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. Listeners registered while init_ runs are attached here,
     * and it fires in onViewCreated each time a view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView. It is null before the view exists and after
     * onDestroyView, and in those states internalFindViewById returns null for every id.
     */
    private View contentView_;
    /**
     * Backing store for BeanHolder, keyed by class. A second putBean with the same class replaces
     * the earlier object.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Filter used by the receiver below. Its action is added in init_, which runs before
     * registerReceiver in onCreate, so the receiver is never registered with an empty filter.
     */
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Calls onSpdateTextSocial on each matching broadcast for as long as the receiver stays
     * registered, from onCreate until onDestroy.
     */
    private final BroadcastReceiver onSpdateTextSocialReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onSpdateTextSocial();
        }

    }
    ;

    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one so that
        // registerOnViewChangedListener inside init_ attaches to it. The previous notifier is
        // restored at the end, so the swap lasts only for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so placeholder and userService are already set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The receiver is registered on the activity rather than the fragment. The paired
        // unregisterReceiver in onDestroy goes through getActivity as well.
        getActivity().registerReceiver(onSpdateTextSocialReceiver_, intentFilter_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup made with no root yields null, so onViewChanged would leave every field null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent takes priority. Otherwise the fixed layout is inflated
        // with attach set to false, because the fragment manager adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_profile, container, false) ;
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are dropped because the fragment can outlive its view. onViewChanged
        // fills them again when the next view is created.
        contentView_ = null;
        toolbar = null;
        fakeBar = null;
        nestedScrollView = null;
        editProfile = null;
        editCover = null;
        heroView = null;
        fullnameTV = null;
        textView19 = null;
        fsp_edt_name = null;
        fsp_edt_lastname = null;
        fsp_edt_role = null;
        fsp_edt_country = null;
        fsp_edt_location = null;
        fsp_edt_since = null;
        fsp_edt_facebook = null;
        fsp_edt_twitter = null;
        fsp_edt_instagram = null;
        fsp_edt_snapchat = null;
        photoIV = null;
    }

    /**
     * Runs while this fragment's notifier is installed and requires getActivity to be non-null,
     * because both the drawable lookup and UserService_.getInstance_ use the activity.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.placeholder);
        userService = UserService_.getInstance_(getActivity());
        intentFilter_.addAction("social_update");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound, and initUI runs, only after super.onViewCreated has returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates a builder for this fragment. Its build method returns this subclass, so the wiring
     * here applies to every fragment made through it.
     */
    public static SettingsProfileFragment_.FragmentBuilder_ builder() {
        return new SettingsProfileFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is absent from the layout. Each cast assumes the layout
        // declares a view of that type under the id.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        fakeBar = ((ImageView) hasViews.internalFindViewById(R.id.fakeBar));
        nestedScrollView = ((CustomNestedScrollView) hasViews.internalFindViewById(R.id.nestedScrollView));
        editProfile = ((ImageView) hasViews.internalFindViewById(R.id.editProfile));
        editCover = ((ImageView) hasViews.internalFindViewById(R.id.editCover));
        heroView = ((ImageView) hasViews.internalFindViewById(R.id.heroView));
        fullnameTV = ((TextView) hasViews.internalFindViewById(R.id.fullnameTV));
        textView19 = ((TextView) hasViews.internalFindViewById(R.id.textView19));
        fsp_edt_name = ((TextView) hasViews.internalFindViewById(R.id.fsp_edt_name));
        fsp_edt_lastname = ((TextView) hasViews.internalFindViewById(R.id.fsp_edt_lastname));
        fsp_edt_role = ((TextView) hasViews.internalFindViewById(R.id.fsp_edt_role));
        fsp_edt_country = ((TextView) hasViews.internalFindViewById(R.id.fsp_edt_country));
        fsp_edt_location = ((TextView) hasViews.internalFindViewById(R.id.fsp_edt_location));
        fsp_edt_since = ((TextView) hasViews.internalFindViewById(R.id.fsp_edt_since));
        fsp_edt_facebook = ((TextView) hasViews.internalFindViewById(R.id.fsp_edt_facebook));
        fsp_edt_twitter = ((TextView) hasViews.internalFindViewById(R.id.fsp_edt_twitter));
        fsp_edt_instagram = ((TextView) hasViews.internalFindViewById(R.id.fsp_edt_instagram));
        fsp_edt_snapchat = ((TextView) hasViews.internalFindViewById(R.id.fsp_edt_snapchat));
        photoIV = ((CircularImageView) hasViews.internalFindViewById(R.id.photoIV));
        // These row views are looked up only to attach listeners and are not kept as fields, so
        // nothing needs to clear them in onDestroyView.
        View view_name = hasViews.internalFindViewById(R.id.name);
        View view_surname = hasViews.internalFindViewById(R.id.surname);
        View view_role = hasViews.internalFindViewById(R.id.role);
        View view_country = hasViews.internalFindViewById(R.id.country_of_origin_settings);
        View view_location = hasViews.internalFindViewById(R.id.location);
        View view_dubai = hasViews.internalFindViewById(R.id.in_dubai);
        View view_facebook = hasViews.internalFindViewById(R.id.facebook);
        View view_twitter = hasViews.internalFindViewById(R.id.twitter);
        View view_instagram = hasViews.internalFindViewById(R.id.instagram);
        View view_snapchat = hasViews.internalFindViewById(R.id.snapchat);
        // Both image buttons route to pickAnImage. The clicked view passed along is the only thing
        // that tells the two calls apart. A null check skips any view that the layout lacks.
        if (editProfile!= null) {
            editProfile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    pickAnImage(view);
                }

            }
            );
        }
        if (editCover!= null) {
            editCover.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    pickAnImage(view);
                }

            }
            );
        }
        // The name, surname and role rows all call editField with the clicked view as their only
        // input.
        if (view_name!= null) {
            view_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    editField(view);
                }

            }
            );
        }
        if (view_surname!= null) {
            view_surname.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    editField(view);
                }

            }
            );
        }
        if (view_role!= null) {
            view_role.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    editField(view);
                }

            }
            );
        }
        // The country, location and in_dubai rows each open their own picker, which takes no
        // arguments.
        if (view_country!= null) {
            view_country.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    pickCountry();
                }

            }
            );
        }
        if (view_location!= null) {
            view_location.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    pickLocation();
                }

            }
            );
        }
        if (view_dubai!= null) {
            view_dubai.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    pickDate();
                }

            }
            );
        }
        // The four social rows share editSocialField, which is told apart again only by the
        // clicked view.
        if (view_facebook!= null) {
            view_facebook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    editSocialField(view);
                }

            }
            );
        }
        if (view_twitter!= null) {
            view_twitter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    editSocialField(view);
                }

            }
            );
        }
        if (view_instagram!= null) {
            view_instagram.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    editSocialField(view);
                }

            }
            );
        }
        if (view_snapchat!= null) {
            view_snapchat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    editSocialField(view);
                }

            }
            );
        }
        // initUI runs last, after every field is set and every listener is attached.
        initUI();
    }

    @Override
    public void onDestroy() {
        // Uses getActivity in onDestroy; it must still return the activity the receiver
        // was registered with.
        getActivity().unregisterReceiver(onSpdateTextSocialReceiver_);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call comes first, and then the request code selects the handler. Code 101 goes
        // to the hero banner handler and code 100 to the profile image handler. For example,
        // requestCode 100 with any resultCode reaches onProfileImagePicked with resultCode and
        // data unchanged. Any other code is ignored here.
        switch (requestCode) {
            case  101 :
                onResultHeroBannerImagePicked(resultCode, data);
                break;
            case  100 :
                onProfileImagePicked(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingsProfileFragment_.FragmentBuilder_, SettingsProfileFragment>
    {


        @Override
        public SettingsProfileFragment build() {
            // Instantiates this subclass rather than the parent and attaches the builder's args
            // Bundle as the fragment arguments.
            SettingsProfileFragment_ fragment_ = new SettingsProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * Posts the parent's method to the UI thread with zero delay, so this returns before the work
     * runs, even when the caller is already on the UI thread. Tasks posted under this id can be
     * dropped together with UiThreadExecutor.cancelAll using the same id.
     */
    public void arrangeAvatars(final View dialogView, final AlertDialog dlg) {
        UiThreadExecutor.runTask("cancelSettingsProfileTag", new Runnable() {
            @Override
            public void run() {
                SettingsProfileFragment_.super.arrangeAvatars ( dialogView, dlg);
            }
        }, 0);
    }

    /**
     * Posted like the other UI tasks, so the dialog closes only after any tasks queued before it
     * on the UI thread have run.
     */
    public void dismissDialog(final AlertDialog dlg) {
        UiThreadExecutor.runTask("cancelSettingsProfileTag", new Runnable() {
            @Override
            public void run() {
                SettingsProfileFragment_.super.dismissDialog ( dlg);
            }
        }, 0);
    }

    /**
     * Posted with an empty id, unlike the methods around it, so cancelling
     * "cancelSettingsProfileTag" does not remove this task.
     */
    public void setupMainScrollView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SettingsProfileFragment_.super.setupMainScrollView ( );
            }
        }, 0);
    }

    public void drawUserPictures() {
        UiThreadExecutor.runTask("cancelSettingsProfileTag", new Runnable() {
            @Override
            public void run() {
                SettingsProfileFragment_.super.drawUserPictures ( );
            }
        }, 0);
    }

    /**
     * Returns at once. The parent's binding runs later on the UI thread, which lets background
     * work such as getProfile call it safely.
     */
    public void bindUserInUI() {
        UiThreadExecutor.runTask("cancelSettingsProfileTag", new Runnable() {
            @Override
            public void run() {
                SettingsProfileFragment_.super.bindUserInUI ( );
            }
        }, 0);
    }

    public void closeLoader() {
        UiThreadExecutor.runTask("cancelSettingsProfileTag", new Runnable() {
            @Override
            public void run() {
                SettingsProfileFragment_.super.closeLoader ( );
            }
        }, 0);
    }

    /**
     * openLoader and closeLoader are queued in call order on the UI thread, so an open followed by
     * a close runs in that same order.
     */
    public void openLoader() {
        UiThreadExecutor.runTask("cancelSettingsProfileTag", new Runnable() {
            @Override
            public void run() {
                SettingsProfileFragment_.super.openLoader ( );
            }
        }, 0);
    }

    void createSpinner() {
        UiThreadExecutor.runTask("cancelSettingsProfileTag", new Runnable() {
            @Override
            public void run() {
                SettingsProfileFragment_.super.createSpinner ( );
            }
        }, 0);
    }

    void viewSpinner() {
        UiThreadExecutor.runTask("cancelSettingsProfileTag", new Runnable() {
            @Override
            public void run() {
                SettingsProfileFragment_.super.viewSpinner ( );
            }
        }, 0);
    }

    void unviewSpinner() {
        UiThreadExecutor.runTask("cancelSettingsProfileTag", new Runnable() {
            @Override
            public void run() {
                SettingsProfileFragment_.super.unviewSpinner ( );
            }
        }, 0);
    }

    /**
     * Runs the parent's method on a BackgroundExecutor worker with no delay under the shared id,
     * and returns before the work starts. Both arguments are captured and used later on that
     * worker.
     */
    public void placeAvatarsInView(final View dialogView, final AlertDialog dlg) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSettingsProfileTag", 0, "") {
            @Override
            public void execute() {
                try {
                    SettingsProfileFragment_.super.placeAvatarsInView ( dialogView, dlg);
                } catch (Throwable e) {
                    // Any Throwable from the parent call is handed to the process-wide default
                    // handler and reported as an uncaught exception of the worker thread, rather
                    // than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void chooseAvatar(final int avatar_id, final AlertDialog dlg) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSettingsProfileTag", 0, "") {
            @Override
            public void execute() {
                try {
                    SettingsProfileFragment_.super.chooseAvatar ( avatar_id, dlg);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The bitmap is captured by reference and read by the worker after this method has returned.
     */
    public void startEncodedImageUpload(final Bitmap imgFile, final ImageUtils.UploadType type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSettingsProfileTag", 0, "") {
            @Override
            public void execute() {
                try {
                    SettingsProfileFragment_.super.startEncodedImageUpload ( imgFile, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The parent's getProfile runs later on a worker thread. Views can be touched from there only
     * through the UI-thread overrides above.
     */
    public void getProfile() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSettingsProfileTag", 0, "") {
            @Override
            public void execute() {
                try {
                    SettingsProfileFragment_.super.getProfile ( );
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
