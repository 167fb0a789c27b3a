/*
 * Extends EditImageActivity by reading the intent extras into imageToEdit and imageUrl, binding
 * bigIV and then calling initUI. onCreate first points the shared notifier at this instance's own
 * notifier, then registers the activity and reads the extras before the base onCreate runs. After
 * the notifier is restored, setting the layout triggers onViewChanged, which binds the view and
 * loads the image. The nested builder puts the same extras into a launch intent and starts the
 * screen from an activity, a fragment or a plain context.
 */
package com.ralvivel.app.walif.activities.tips;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.esafirm.imagepicker.model.Image;
import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditImageActivity_
    extends EditImageActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_ and written by the builder's setters.
     */
    public static final String IMAGE_TO_EDIT_EXTRA = "IMAGE_TO_EDIT";
    public static final String IMAGE_URL_EXTRA = "IMAGE_ON_TIP_TO_EDIT";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration in init_ is tied to it; the
        // previous one is restored two lines below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so the fields are set before any view exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is applied after the notifier swap, and the override below calls
        // onViewChanged, so initUI runs at the end of onCreate.
        setContentView(R.layout.activity_edit_image_tip);
    }

    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Called from init_ and again from setIntent, so the fields always reflect the current
        // intent.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public<T>T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T>void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If bigIV is not in the layout the field stays null and initUI passes null to Glide.
        bigIV = ((ImageView) hasViews.internalFindViewById(R.id.bigIV));
        initUI();
    }

    private void injectExtras_() {
        // An intent without extras leaves both fields at their current values.
        Bundle args_ = this.getIntent().getExtras();
        if (args_!= null) {
            // Only keys that are present overwrite the fields; absent keys keep the earlier
            // values.
            if (args_.containsKey(IMAGE_TO_EDIT_EXTRA)) {
                imageToEdit = ((Image) args_.getParcelable(IMAGE_TO_EDIT_EXTRA));
            }
            if (args_.containsKey(IMAGE_URL_EXTRA)) {
                imageUrl = ((String) args_.getString(IMAGE_URL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads the extras into the fields, but initUI is not run again
        // here, so bigIV keeps the image it already loaded.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builder whose extra setters write the same keys that injectExtras_ reads back in the started
     * activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditImageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditImageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EditImageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same caller precedence as a launch from a fragment: androidx fragment first, then
            // platform fragment, then an Activity context; only the androidx path omits
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // With a non-Activity context no result can come back, so requestCode is
                        // ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the Image as a Parcelable extra; the setter returns the builder so calls can be
         * chained before the launch.
         */
        public IntentBuilder_ imageToEdit(Image imageToEdit) {
            return super.extra("IMAGE_TO_EDIT", imageToEdit);
        }

        public IntentBuilder_ imageUrl(String imageUrl) {
            return super.extra(IMAGE_URL_EXTRA, imageUrl);
        }

    }

}
