/*
 * Sets up the images settings screen on top of SettingsImagesFragment and moves its calls onto the
 * right threads. onCreate injects the user and business services and registers this object as a
 * view listener. After the view is created, onViewChanged binds the widgets and the row click
 * handlers, then calls initUI. Dialog, loader, toast and image-refresh methods are posted to the
 * main thread. Refresh, upload and patch calls run on a background executor. All of these tasks
 * carry string tags, so they can be cancelled as a group.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.esafirm.imagepicker.model.Image;
import com.ralvivel.app.walif.R;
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

public  final class SettingsImagesFragment_
        extends SettingsImagesFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the root view from onCreateView. It is null before creation and after onDestroyView,
     * and in both cases internalFindViewById returns null.
     */
    private View contentView_;

    /**
     * Collects the listeners that init_ registers and fires them once, from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ runs, so
        // registerOnViewChangedListener attaches to it. The previous notifier is restored
        // afterwards so other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the services are already assigned when the base onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base class supplies no view. attachToRoot is false because the
            // fragment manager adds the returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_settings_general_images, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference when the view is destroyed, so a fragment kept on the back
        // stack does not hold a dead hierarchy.
        contentView_ = null;
        trade_licence_numberTV = null;
        profile_img = null;
        hero_img = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userService = UserService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated. It calls onViewChanged, which binds the views and then
        // calls initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Looks up the per-instance map keyed by class. An unregistered class yields null.
        return (T)beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is absent from the layout. Click listeners are
        // attached only to rows that were found, and initUI is called last so it sees every bound
        // field.
        trade_licence_numberTV = (TextView) hasViews.internalFindViewById(R.id.trade_licence_numberTV);
        profile_img = (ImageView) hasViews.internalFindViewById(R.id.profile_img);
        hero_img = (ImageView) hasViews.internalFindViewById(R.id.hero_img);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        View view_ProfileViewt = hasViews.internalFindViewById(R.id.profile_row);
        View view_HeroViewt = hasViews.internalFindViewById(R.id.hero_image_row);
        if (view_ProfileViewt!=null) {
            view_ProfileViewt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickProfile();
                }
            });
        }
        if (view_HeroViewt!=null) {
            view_HeroViewt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickHero();
                }
            });
        }
        initUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super handles the result first. Only these two request codes are routed to the picker
        // handlers, and any other code is ignored here.
        switch (requestCode) {
            case 2000:{
                onResultProfilePicker(resultCode, data);
                break;
            }
            case 2001:{
                onResultHeroPicker(resultCode, data);
                break;
            }
        }
    }

 
	
	
	@Override
	public void showConfirmRequestDialog(final int message) {
        // Posts the base dialog to the main thread under the generic claimed-business tag.
        // Cancelling that tag drops the dialog if it has not yet shown.
        UiThreadExecutor.runTask("CANCELCLAIMEDGENERICFRAGMENTTAG", new Runnable() {
            @Override
            public void run() {
                SettingsImagesFragment_.super.showConfirmRequestDialog(message);
            }
        }, 0L);
	}

	
	
	
	@Override
	public void showAlertDialog(final String message) {
        UiThreadExecutor.runTask("CANCELSETTINGSIMAGEFRAGMENT", new Runnable() {
            @Override
            public void run() {
                // The alert is posted twice: the outer task carries this screen's tag and the
                // inner one the generic tag. A cancelAll on either tag before the inner task runs
                // stops the alert.
                UiThreadExecutor.runTask("CANCELCLAIMEDGENERICFRAGMENTTAG", new Runnable() {
                    @Override
                    public void run() {
                        SettingsImagesFragment_.super.showAlertDialog(message);
                    }
                }, 0L);
            }
        }, 0L);
	}
	
	
	
	@Override
	public void updateImages() {
        // These UI methods post to the main thread with no delay, so the base class can call them
        // from the background upload, refresh and patch work.
        UiThreadExecutor.runTask("CANCELSETTINGSIMAGEFRAGMENT", new Runnable() {
            @Override
            public void run() {
                SettingsImagesFragment_.super.updateImages();
            }
        }, 0L);
	}

	
	
	
	@Override
	public void showLoader() {
        UiThreadExecutor.runTask("CANCELSETTINGSIMAGEFRAGMENT", new Runnable() {
            @Override
            public void run() {
                SettingsImagesFragment_.super.showLoader();
            }
        }, 0L);
	}

	
	
	
	@Override
	public void hideLoader() {
        UiThreadExecutor.runTask("CANCELSETTINGSIMAGEFRAGMENT", new Runnable() {
            @Override
            public void run() {
                SettingsImagesFragment_.super.hideLoader();
            }
        }, 0L);
	}

	
	
	
	@Override
	public void showToast(final String text) {
        UiThreadExecutor.runTask("CANCELSETTINGSIMAGEFRAGMENT", new Runnable() {
            @Override
            public void run() {
                SettingsImagesFragment_.super.showToast(text);
            }
        }, 0L);
	}

	
	
	
	@Override
	public void refreshBusiness() {
        // Runs the base refresh on a worker thread under this screen's tag, with zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CANCELSETTINGSIMAGEFRAGMENT", 0L, "") {
            @Override
            public void execute() {
                try {
                    SettingsImagesFragment_.super.refreshBusiness();
                } catch (Throwable exception) {
                    // A failure on the worker thread is handed to the default uncaught-exception
                    // handler instead of being lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
	}

	
	
	
	@Override
	public void upload(final Image image) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CANCELSETTINGSIMAGEFRAGMENT", 0L, "") {
            @Override
            public void execute() {
                try {
                    SettingsImagesFragment_.super.upload(image);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
	}

	
	
	
	@Override
	public void patchBusiness() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CANCELSETTINGSIMAGEFRAGMENT", 0L, "") {
            @Override
            public void execute() {
                try {
                    SettingsImagesFragment_.super.patchBusiness();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, SettingsImagesFragment> {

		@Override
		public SettingsImagesFragment build() {
			// Creates this subclass rather than the base class, so fragments built through
			// builder() get the injection and threading above. Arguments set on the builder are
			// attached before it is returned.
			SettingsImagesFragment_ fragment_ = new SettingsImagesFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
