/*
 * Subclass of AttachmentFragment that binds it to the activity_attachment layout and decides which
 * thread each step runs on. onCreate registers the view listener and resolves the walifRed and
 * walifGrey colours. Once the view is created, onViewChanged finds each widget, routes clicks on
 * plusIcon, editIcon, filePreview and removeAttachment to addAttachment, editAttachment,
 * downloadAttachment and requestRemoveAttachment, and calls initUI. getAttachment,
 * callRemoveAttachment and uploadDocument run the parent's body on a background task. initET,
 * onUploadFinish and the dialog methods run the parent's body on the main thread, so background
 * work can call them directly. Every task here carries the id cancelAttachmentTag.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttachmentFragment_ extends AttachmentFragment implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Notifier owned by this fragment: installed as current during onCreate and fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never passed to putBean; the cast is unchecked.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Wrapping init_ and super.onCreate in the swap sends their listener registrations to this
        // fragment's notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span from onCreateView to onDestroyView, so every lookup in that state
        // yields null.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment machinery attaches the returned view
            // itself.
            contentView_ = inflater.inflate(R.layout.activity_attachment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All eleven view fields are cleared so the destroyed hierarchy can be freed; a
        // main-thread task that was queued earlier and runs after this sees null fields.
        contentView_ = null;
        toolbar = null;
        removeAttachment = null;
        editIcon = null;
        plusIcon = null;
        attachmentNameRL = null;
        attachmentPreview = null;
        attachmentNameET = null;
        attachmentLayout = null;
        filePreview = null;
        cancelIV = null;
        progressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is used inside onCreate, when the fragment is attached, so the colours
        // resolve from the host activity's resources.
        walifRed = ContextCompat.getColor(getActivity(), R.color.walif_red);
        walifGrey = ContextCompat.getColor(getActivity(), R.color.walif_grey);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. Only the four click targets below are null-checked
        // before a listener is attached.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        removeAttachment = hasViews.internalFindViewById(R.id.removeAttachment);
        editIcon = hasViews.internalFindViewById(R.id.editIcon);
        plusIcon = (ImageView) hasViews.internalFindViewById(R.id.plusIcon);
        attachmentNameRL = (RelativeLayout) hasViews.internalFindViewById(R.id.attachmentNameRL);
        attachmentPreview = hasViews.internalFindViewById(R.id.attachmentPreview);
        attachmentNameET = (EditText) hasViews.internalFindViewById(R.id.attachmentNameET);
        attachmentLayout = (TextInputLayout) hasViews.internalFindViewById(R.id.attachmentLayout);
        filePreview = (ImageView) hasViews.internalFindViewById(R.id.filePreview);
        cancelIV = (ImageView) hasViews.internalFindViewById(R.id.cancelIV);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        // The listeners use the fields just assigned, so plusIcon, editIcon, filePreview and
        // removeAttachment serve both as views and as click targets.
        if (plusIcon!= null) {
            plusIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AttachmentFragment_.this.addAttachment();
                }
            });
        }
        if (editIcon!= null) {
            editIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AttachmentFragment_.this.editAttachment();
                }
            });
        }
        if (filePreview!= null) {
            filePreview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AttachmentFragment_.this.downloadAttachment();
                }
            });
        }
        if (removeAttachment!= null) {
            removeAttachment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AttachmentFragment_.this.requestRemoveAttachment();
                }
            });
        }
        // initUI runs only after every field and listener above is set.
        initUI();
    }

    @Override
    public void initET() {
        // Queues the parent's initET on the main thread with zero delay rather than running it
        // inline, so a background task can call it. The id lets UiThreadExecutor cancel it while
        // still pending.
        UiThreadExecutor.runTask("cancelAttachmentTag", new Runnable() {
            @Override
            public void run() {
                AttachmentFragment_.super.initET();
            }
        }, 0L);
    }

    @Override
    public void showUploadError() {
        // Same main-thread hand-off as initET, so upload code on a worker can report failure
        // directly.
        UiThreadExecutor.runTask("cancelAttachmentTag", new Runnable() {
            @Override
            public void run() {
                AttachmentFragment_.super.showUploadError();
            }
        }, 0L);
    }

    @Override
    protected void onUploadFinish() {
        // The parent's upload-finish step is likewise moved to the main thread before it runs.
        UiThreadExecutor.runTask("cancelAttachmentTag", new Runnable() {
            @Override
            public void run() {
                AttachmentFragment_.super.onUploadFinish();
            }
        }, 0L);
    }

    @Override
    public void showSuccessfulDialog() {
        // Same main-thread hand-off, so the success dialog is shown from the UI thread whoever
        // calls this.
        UiThreadExecutor.runTask("cancelAttachmentTag", new Runnable() {
            @Override
            public void run() {
                AttachmentFragment_.super.showSuccessfulDialog();
            }
        }, 0L);
    }

    @Override
    public void showAlertRequiredDialog(final String title, final String message) {
        // Also called from getAttachment and callRemoveAttachment on their background threads.
        UiThreadExecutor.runTask("cancelAttachmentTag", new Runnable() {
            @Override
            public void run() {
                AttachmentFragment_.super.showAlertRequiredDialog(title, message);
            }
        }, 0L);
    }

    @Override
    public void hideProgressDialog() {
        // Same main-thread hand-off as the dialog methods above.
        UiThreadExecutor.runTask("cancelAttachmentTag", new Runnable() {
            @Override
            public void run() {
                AttachmentFragment_.super.hideProgressDialog();
            }
        }, 0L);
    }

    @Override
    public void getAttachment() {
        // Returns at once and runs the parent's getAttachment on a BackgroundExecutor thread with
        // no delay. Callers get no result, so outcomes come back through the main-thread methods
        // above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelAttachmentTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    AttachmentFragment_.super.getAttachment();
                } catch (Throwable e) {
                    // Anything thrown on the worker, Errors included, is passed to the process
                    // default uncaught-exception handler, so it surfaces as an unhandled throw
                    // would instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void callRemoveAttachment() {
        // Same background hand-off as getAttachment; the parent's removal call never runs on the
        // caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelAttachmentTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    AttachmentFragment_.super.callRemoveAttachment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void uploadDocument() {
        // The upload body also runs on a background task with the shared id and the same exception
        // forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelAttachmentTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    AttachmentFragment_.super.uploadDocument();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AttachmentFragment> {

        @Override
        public AttachmentFragment build() {
            AttachmentFragment_ fragment_ = new AttachmentFragment_();
            // args holds whatever the builder collected; the fragment reads it back through
            // getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
