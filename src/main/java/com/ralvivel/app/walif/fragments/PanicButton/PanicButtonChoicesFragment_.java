/*
 * Adds view lookup, argument injection and click wiring to PanicButtonChoicesFragment. In onCreate
 * the fragment registers itself with its own view-change notifier and copies the "businessObj"
 * argument into its field. onCreateView keeps the inflated root, and onViewCreated fires the
 * notifier, which runs onViewChanged: it binds the two radio buttons, attaches the row and
 * next-button click handlers, then calls initUI. The builder carries only the business, so
 * behaviour starts at its field default of 0.
 */
package com.ralvivel.app.walif.fragments.PanicButton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PanicButtonChoicesFragment_
    extends PanicButtonChoicesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String BUSINESS_OBJ_ARG = "businessObj";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public PanicButtonChoicesFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so that the registration inside init_ lands on this
        // fragment's own notifier; putting the previous one back keeps other registrations
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PanicButtonChoicesFragment_.FragmentBuilder_ builder() {
        return new PanicButtonChoicesFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so every lookup in
        // onViewChanged must tolerate null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, the fragment's own layout is inflated without
        // attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_panic_button_choices, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references stops later code from reaching views of a layout that is gone;
        // they are bound again on the next onViewChanged.
        contentView_ = null;
        commentRB = null;
        complaintRB = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no "businessObj" key, businessObj stays null and is passed on as
        // null by goNext.
        if (args_!= null) {
            if (args_.containsKey(BUSINESS_OBJ_ARG)) {
                businessObj = ((Business) args_.getSerializable(BUSINESS_OBJ_ARG));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout yields null, so its listener is skipped rather than
        // failing.
        commentRB = hasViews.internalFindViewById(R.id.commentRB);
        complaintRB = hasViews.internalFindViewById(R.id.complaintRB);
        View view_commentLL = hasViews.internalFindViewById(R.id.commentLL);
        View view_complaintLL = hasViews.internalFindViewById(R.id.complaintLL);
        View view_nextBtn = hasViews.internalFindViewById(R.id.nextBtn);
        if (view_commentLL!= null) {
            view_commentLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PanicButtonChoicesFragment_.this.selectCommentBehaviour();
                }
            });
        }
        if (view_complaintLL!= null) {
            view_complaintLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PanicButtonChoicesFragment_.this.selectComplaintBehaviour();
                }
            });
        }
        if (view_nextBtn!= null) {
            view_nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PanicButtonChoicesFragment_.this.goNext();
                }
            });
        }
        // Runs last because initUI uses commentRB and complaintRB, which are bound just above.
        initUI();
    }

    @Override
    public<T> T getBean(Class<T> clazz) {
        // Unchecked cast; an unregistered class gives null.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean_) {
        beans_.put(clazz, bean_);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PanicButtonChoicesFragment_.FragmentBuilder_, PanicButtonChoicesFragment>
    {


        @Override
        public PanicButtonChoicesFragment build() {
            PanicButtonChoicesFragment_ fragment_ = new PanicButtonChoicesFragment_();
            // The builder's argument bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public PanicButtonChoicesFragment_.FragmentBuilder_ businessObj(Business businessObj) {
            args.putSerializable(BUSINESS_OBJ_ARG, businessObj);
            return this;
        }

    }

}
