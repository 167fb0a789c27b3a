/*
 * Builds and binds the view tree for one business item in the explore overview. The constructors
 * load a dimension and three colors into inherited fields. onFinishInflate then inflates
 * item_business_explore into this view and fires the notifier. The notifier calls onViewChanged,
 * which looks up the child views and attaches the row tap and add-to-list handlers. Code callers
 * use a build factory, while XML inflation reaches onFinishInflate through the framework.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hookedonplay.decoviewlib.DecoView;
import com.ralvivel.app.walif.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExploreOverViewItemView_
    extends ExploreOverViewItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call. Without it, a repeat call would inflate a second copy
     * of the children into this view.
     */
    private boolean alreadyInflated_ = false;

    /**
     * This instance's own notifier. The listener registered in init_ is held here until
     * notifyViewChanged dispatches it after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExploreOverViewItemView_(final Context context) {
        super(context);
        init_();
    }

    public ExploreOverViewItemView_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view built in code never goes through LayoutInflater.
     * Without this call the layout would not be inflated and no field would be bound.
     */
    public static ExploreOverViewItemView build(final Context context, final AttributeSet attrs) {
        final ExploreOverViewItemView_ instance = new ExploreOverViewItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout and binds the views only on the first call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root attaches the layout's children directly under this view.
            inflate(getContext(), R.layout.item_business_explore, this);
            // Must come after inflate so that the lookups in onViewChanged find the new children.
            // Fired earlier, every lookup would return null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one and keeps the previous one. The
        // registration below then lands on this view's notifier, and the previous notifier is
        // restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resource values are read before inflation, so they are in place before any child view is
        // bound.
        this.circProgressWidth = resources_.getDimension(R.dimen.circ_progress_width);
        this.walifAquaColor = ContextCompat.getColor(getContext(), R.color.walif_aqua);
        this.walifGreenColor = ContextCompat.getColor(getContext(), R.color.walif_green);
        this.walifBackgroundColor = ContextCompat.getColor(getContext(), R.color.walif_background);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ExploreOverViewItemView build(final Context context) {
        final ExploreOverViewItemView_ instance = new ExploreOverViewItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is absent from the inflated layout. Each cast assumes
        // the widget in the layout has that type.
        businessPhoto = (ImageView) hasViews.internalFindViewById(R.id.businessPhoto);
        circularProgress = (DecoView) hasViews.internalFindViewById(R.id.circularProgress);
        rateTV = (TextView) hasViews.internalFindViewById(R.id.rateTV);
        businessName = (TextView) hasViews.internalFindViewById(R.id.businessName);
        masterCategoryName = (TextView) hasViews.internalFindViewById(R.id.masterCategoryName);
        savedTV = (TextView) hasViews.internalFindViewById(R.id.savedTV);
        connectedTV = (TextView) hasViews.internalFindViewById(R.id.connectedTV);
        infoLL = (LinearLayout) hasViews.internalFindViewById(R.id.infoLL);
        View view_main = hasViews.internalFindViewById(R.id.main);
        View view_addToListBtn = hasViews.internalFindViewById(R.id.addToListBtn);
        // The null checks let the layout leave out either view; the matching action then has no
        // handler.
        if (view_main!= null) {
            view_main.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_main) {
                    ExploreOverViewItemView_.this.openBusinessDetail();
                }


            });
        }
        if (view_addToListBtn!= null) {
            view_addToListBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_addToListBtn) {
                    ExploreOverViewItemView_.this.addToList();
                }


            });
        }
    }

}
