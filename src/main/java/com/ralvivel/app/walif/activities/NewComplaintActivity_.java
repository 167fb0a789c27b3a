/*
 * Subclass of NewComplaintActivity that reads the business from the launching intent, binds the
 * layout's views to its fields, and wires the arrow, upload and remove-attachment clicks. It also
 * runs showNetworkError on the main thread. onCreate injects the extra before super.onCreate and
 * sets the layout afterwards, so businessToComplain already holds whatever the intent carried when
 * setContentView triggers onViewChanged and initUI. IntentBuilder_ puts the business under
 * BUSINESS_TO_COMPLAIN_EXTRA and launches from a context, a platform fragment or a support
 * fragment.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class NewComplaintActivity_
    extends NewComplaintActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's businessToComplain method and by injectExtras_; both sides must
     * use it for the business to arrive.
     */
    public final static String BUSINESS_TO_COMPLAIN_EXTRA = "businessToComplain";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity with its own notifier. The previous notifier
        // is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the setContentView override, which fires onViewChanged to bind the views
        // and then call initUI.
        setContentView(R.layout.activity_new_complaint);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static NewComplaintActivity_.IntentBuilder_ intent(Context context) {
        return new NewComplaintActivity_.IntentBuilder_(context);
    }

    public static NewComplaintActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NewComplaintActivity_.IntentBuilder_(fragment);
    }

    public static NewComplaintActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new NewComplaintActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; it returns null when nothing was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        uploadLL = hasViews.internalFindViewById(R.id.uploadLL);
        attachmentLL = hasViews.internalFindViewById(R.id.attachmentLL);
        businessNameTV = hasViews.internalFindViewById(R.id.businessNameTV);
        reasonET = hasViews.internalFindViewById(R.id.reasonET);
        downArrow = hasViews.internalFindViewById(R.id.downArrow);
        reasonsRecyclerView = hasViews.internalFindViewById(R.id.reasonsRecyclerView);
        // The remove button is needed only for its click listener, so it is held in a local
        // variable rather than a field.
        View view_removeAttBtn = hasViews.internalFindViewById(R.id.removeAttBtn);
        if (downArrow!= null) {
            downArrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewComplaintActivity_.this.onDownArrowAction();
                }


            }
            );
        }
        if (uploadLL!= null) {
            uploadLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewComplaintActivity_.this.onUpload();
                }


            }
            );
        }
        if (view_removeAttBtn!= null) {
            view_removeAttBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewComplaintActivity_.this.onRemoveAtt();
                }


            }
            );
        }
        // initUI reads businessToComplain, which init_ injected before the layout was set.
        initUI();
    }

    private void injectExtras_() {
        // With no extras, or no entry under the key, businessToComplain keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BUSINESS_TO_COMPLAIN_EXTRA)) {
                // Cast to Business, matching the Serializable extra written by the builder's
                // businessToComplain method.
                businessToComplain = ((Business) extras_.getSerializable(BUSINESS_TO_COMPLAIN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again keeps businessToComplain in step with a replacement intent.
        // Views that initUI already filled are not refreshed here.
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean finish) {
        // Posted to the main thread, so callers may invoke it from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewComplaintActivity_.super.showNetworkError(finish);
            }
        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewComplaintActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewComplaintActivity_.class);
        }

        /**
         * The fragment must be attached, since its getActivity supplies the context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewComplaintActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NewComplaintActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then the context. A
            // context that is not an Activity gets a plain start and no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public NewComplaintActivity_.IntentBuilder_ businessToComplain(Business businessToComplain) {
            // Stored as a Serializable extra under BUSINESS_TO_COMPLAIN_EXTRA; it returns this
            // builder so calls can be chained.
            return super.extra(BUSINESS_TO_COMPLAIN_EXTRA, businessToComplain);
        }

    }

}
