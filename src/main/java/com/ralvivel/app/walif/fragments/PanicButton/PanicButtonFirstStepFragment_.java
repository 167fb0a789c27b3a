/*
 * Subclass of PanicButtonFirstStepFragment that binds the parent's widget fields, click handlers
 * and arguments through AndroidAnnotations' view-change notifier. In onCreate it registers itself
 * with its own notifier and copies the business and behaviour arguments into inherited fields.
 * onCreateView keeps the parent's view or inflates the attachment layout, and onViewCreated fires
 * the notifier, which calls onViewChanged to look up the widgets, route clicks into parent methods
 * and then run initUI. onDestroyView drops those references again. The static builder produces
 * instances whose argument bundle uses the same keys that injection later reads.
 */
package com.ralvivel.app.walif.fragments.PanicButton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PanicButtonFirstStepFragment_
    extends PanicButtonFirstStepFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by FragmentBuilder_ and injectFragmentArguments_; renaming one side
     * alone leaves the field unset.
     */
    public final static String BEHAVIOUR_ARG = "behaviour";
    public final static String BUSINESS_OBJ_ARG = "businessObj";
    /**
     * Notifier owned by this instance; listeners registered while onCreate has it installed are
     * the ones notified from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Objects stored by class for getBean and putBean; a second putBean with the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Root view used for lookups; null before onCreateView and after onDestroyView, so
     * internalFindViewById returns null then.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration inside init_ lands on it; the
        // previous one is put back afterwards so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so businessObj and behaviour are already filled when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        View _view = contentView_;
        // Without a content view there is nothing to search, so every lookup yields null and the
        // null checks in onViewChanged skip listener setup.
        if (_view == null) {
            return null;
        } else {
            return _view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; only when it returns null is the default layout
        // inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false: the container only supplies layout params and the fragment
            // manager adds the view itself.
            contentView_ = inflater.inflate(R.layout.fragment_panic_button_attachment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared after the parent's teardown so the destroyed hierarchy is not
        // kept alive; onViewChanged fills them again for the next view.
        super.onDestroyView();
        contentView_ = null;
        firstPanicView = null;
        businessLbl = null;
        actionLbl = null;
        submitCommentET = null;
        comment_error = null;
        commentLL = null;
        submitComment_cancel = null;
        commercialSectorTV = null;
        commercial_sector_error = null;
        complaintTypeTV = null;
        complaint_type_error = null;
        subjectET = null;
        subject_error = null;
        complaintDetailsET = null;
        complaint_detail_error = null;
        commercialSectorLL = null;
        complaintTypeLL = null;
        subjectLL = null;
        complaintDetailsLL = null;
        subject_cancel = null;
        complaintDetails_cancel = null;
        attachment_cancel = null;
        inquiryET = null;
        inquiry_error = null;
        inquiryLL = null;
        inquiry_cancel = null;
        fileNameTV = null;
        addAttachmentLL = null;
        attachmentRecyclerView = null;
        plusIcon = null;
        scroll_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the parent's onViewCreated; this triggers onViewChanged(this), which does
        // the binding and then initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T >T getBean(Class<T> clazz) {
        // Unchecked cast that relies on putBean having stored a value of the matching type;
        // returns null for a class never stored.
        return ((T) beans_.get(clazz));
    }

    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout; a widget of another type
        // makes the cast throw ClassCastException.
        firstPanicView = ((RelativeLayout) hasViews.internalFindViewById(R.id.firstPanicView));
        businessLbl = ((TextView) hasViews.internalFindViewById(R.id.businessLbl));
        actionLbl = ((TextView) hasViews.internalFindViewById(R.id.actionLbl));
        submitCommentET = ((TextView) hasViews.internalFindViewById(R.id.submitCommentET));
        comment_error = ((TextView) hasViews.internalFindViewById(R.id.comment_error));
        commentLL = ((LinearLayout) hasViews.internalFindViewById(R.id.commentLL));
        submitComment_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.submitComment_cancel));
        commercialSectorTV = ((TextView) hasViews.internalFindViewById(R.id.commercialSectorTV));
        commercial_sector_error = ((TextView) hasViews.internalFindViewById(R.id.commercial_sector_error));
        complaintTypeTV = ((TextView) hasViews.internalFindViewById(R.id.complaintTypeTV));
        complaint_type_error = ((TextView) hasViews.internalFindViewById(R.id.complaint_type_error));
        subjectET = ((TextView) hasViews.internalFindViewById(R.id.subjectET));
        subject_error = ((TextView) hasViews.internalFindViewById(R.id.subject_error));
        complaintDetailsET = ((TextView) hasViews.internalFindViewById(R.id.complaintDetailsET));
        complaint_detail_error = ((TextView) hasViews.internalFindViewById(R.id.complaint_detail_error));
        commercialSectorLL = ((LinearLayout) hasViews.internalFindViewById(R.id.commercialSectorLL));
        complaintTypeLL = ((LinearLayout) hasViews.internalFindViewById(R.id.complaintTypeLL));
        subjectLL = ((LinearLayout) hasViews.internalFindViewById(R.id.subjectLL));
        complaintDetailsLL = ((LinearLayout) hasViews.internalFindViewById(R.id.complaintDetailsLL));
        subject_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.subject_cancel));
        complaintDetails_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.complaintDetails_cancel));
        attachment_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.attachment_cancel));
        inquiryET = ((TextView) hasViews.internalFindViewById(R.id.inquiryET));
        inquiry_error = ((TextView) hasViews.internalFindViewById(R.id.inquiry_error));
        inquiryLL = ((LinearLayout) hasViews.internalFindViewById(R.id.inquiryLL));
        inquiry_cancel = ((LinearLayout) hasViews.internalFindViewById(R.id.inquiry_cancel));
        fileNameTV = ((TextView) hasViews.internalFindViewById(R.id.fileNameTV));
        addAttachmentLL = ((LinearLayout) hasViews.internalFindViewById(R.id.addAttachmentLL));
        attachmentRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.attachmentRecyclerView));
        plusIcon = ((ImageView) hasViews.internalFindViewById(R.id.plusIcon));
        scroll_view = ((NestedScrollView) hasViews.internalFindViewById(R.id.scroll_view));
        // These three views are needed only to attach click handlers, so they are kept in locals
        // instead of fields.
        View view_complaintType_dropDown = hasViews.internalFindViewById(R.id.complaintType_dropDown);
        View view_commercialSector_dropDown = hasViews.internalFindViewById(R.id.commercialSector_dropDown);
        View view_nextBtn = hasViews.internalFindViewById(R.id.nextBtn);
        // Each listener is attached only if its view was found, so a layout without that id simply
        // has no handler.
        if (submitCommentET!= null) {
            submitCommentET.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both comment fields share onClickComment, which receives the clicked view.
                    PanicButtonFirstStepFragment_.this.onClickComment(view);
                }

            }
            );
        }
        if (complaintDetailsET!= null) {
            complaintDetailsET.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PanicButtonFirstStepFragment_.this.onClickComment(view);
                }

            }
            );
        }
        if (complaintTypeTV!= null) {
            complaintTypeTV.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The complaint type label and its drop-down arrow both open the complaint
                    // type selection.
                    PanicButtonFirstStepFragment_.this.getComplaintsTypes();
                }

            }
            );
        }
        if (view_complaintType_dropDown!= null) {
            view_complaintType_dropDown.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PanicButtonFirstStepFragment_.this.getComplaintsTypes();
                }

            }
            );
        }
        if (commercialSectorTV!= null) {
            commercialSectorTV.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The commercial sector label and its drop-down arrow both open the sector
                    // selection.
                    PanicButtonFirstStepFragment_.this.getCommercialSectors();
                }

            }
            );
        }
        if (view_commercialSector_dropDown!= null) {
            view_commercialSector_dropDown.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PanicButtonFirstStepFragment_.this.getCommercialSectors();
                }

            }
            );
        }
        if (plusIcon!= null) {
            plusIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PanicButtonFirstStepFragment_.this.addAttachment();
                }

            }
            );
        }
        if (attachment_cancel!= null) {
            attachment_cancel.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PanicButtonFirstStepFragment_.this.cancelAttachment();
                }

            }
            );
        }
        if (view_nextBtn!= null) {
            view_nextBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PanicButtonFirstStepFragment_.this.goNext();
                }

            }
            );
        }
        // Runs last so initUI in the parent sees bound widgets and attached listeners.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // With no arguments bundle both fields keep their defaults.
        if (args!= null) {
            // Keys are checked first so a missing entry does not overwrite the field with null or
            // zero.
            if (args.containsKey(PanicButtonFirstStepFragment_.BUSINESS_OBJ_ARG)) {
                businessObj = ((Business) args.getSerializable(PanicButtonFirstStepFragment_.BUSINESS_OBJ_ARG));
            }
            if (args.containsKey(PanicButtonFirstStepFragment_.BEHAVIOUR_ARG)) {
                behaviour = (args.getInt(PanicButtonFirstStepFragment_.BEHAVIOUR_ARG));
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        // Posts the parent's hideProgressDialog to the UI thread with zero delay, so the method
        // can be called from a background thread; the string id tags the task in UiThreadExecutor.
        UiThreadExecutor.runTask("PANICBTNFIRSTFRAGMENT", new Runnable() {


            @Override
            public void run() {
                // Calls the parent version directly; calling this override again would just queue
                // another task.
                PanicButtonFirstStepFragment_.super.hideProgressDialog();
            }

        }
        , 0);
    }

    /**
     * Collects arguments into the inherited args bundle; build attaches it to a new fragment
     * instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PanicButtonFirstStepFragment_.FragmentBuilder_, PanicButtonFirstStepFragment>
    {


        @Override
        public PanicButtonFirstStepFragment build() {
            PanicButtonFirstStepFragment_ fragment_ = new PanicButtonFirstStepFragment_();
            // Arguments are set before the fragment is attached, so injectFragmentArguments_ finds
            // them during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public PanicButtonFirstStepFragment_.FragmentBuilder_ businessObj(Business businessObj) {
            // Stored as Serializable, matching the getSerializable read in
            // injectFragmentArguments_.
            args.putSerializable(BUSINESS_OBJ_ARG, businessObj);
            return this;
        }

        public PanicButtonFirstStepFragment_.FragmentBuilder_ behaviour(int behaviour) {
            // Stored as int, matching getInt on the reading side.
            args.putInt(BEHAVIOUR_ARG, behaviour);
            return this;
        }

    }

}
