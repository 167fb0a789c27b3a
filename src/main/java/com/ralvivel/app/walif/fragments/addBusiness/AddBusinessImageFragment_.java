/*
 * Subclass of AddBusinessImageFragment that inflates its layout, binds imageIV and skipBtn, wires
 * their clicks, and moves work between threads. View binding follows the notifier sequence:
 * register in onCreate, fire in onViewCreated, bind in onViewChanged, clear in onDestroyView.
 * startUpload is pushed onto BackgroundExecutor, while the loader, image and dialog methods are
 * posted to the UI thread, so the parent's upload code can call them from its worker thread.
 * Picker results with request code 51 go to onResultImagePicker.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.esafirm.imagepicker.model.Image;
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

public final class AddBusinessImageFragment_ extends AddBusinessImageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register this object with its own notifier; the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so widget lookups then give null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the image layout only when the parent supplies no view; the fragment
            // manager attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_add_business_image, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // After this, imageIV is null, and later updateImage calls fall into the parent's catch
        // blocks.
        imageIV = null;
        skipBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddBusinessImageFragment_ .FragmentBuilder_ builder() {
        return new AddBusinessImageFragment_ .FragmentBuilder_();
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
        imageIV = (ImageView) hasViews.internalFindViewById(R.id.imageIV);
        skipBtn = (TextView) hasViews.internalFindViewById(R.id.skipBtn);
        View view_nextBtn = hasViews.internalFindViewById(R.id.nextBtn);
        if (view_nextBtn!= null) {
            view_nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBusinessImageFragment_ .this.nextBtn();
                }
            });
        }
        // Tapping the image itself opens the picker through uploadBtn.
        if (imageIV!= null) {
            imageIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBusinessImageFragment_ .this.uploadBtn();
                }
            });
        }
        if (skipBtn!= null) {
            skipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBusinessImageFragment_ .this.skipBtn();
                }
            });
        }
        // initUI styles skipBtn, so it must run after the fields above are bound.
        initUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 51 equals REQUEST_IMAGE in the parent; other request codes only reach super.
        if (requestCode == 51) {
            onResultImagePicker(resultCode, data);
        }
    }

    @Override
    public void showLoader() {
        // Posted to the UI thread with no delay under the cancel tag, so the loader can be
        // requested from the upload thread; onDetach drops it if still pending.
        UiThreadExecutor.runTask("cancelAddBusinessImageTag", new Runnable() {
            @Override
            public void run() {
                AddBusinessImageFragment_ .super.showLoader();
            }
        }
        , 0L);
    }

    @Override
    public void hideLoader() {
        // Same posting as showLoader, letting the background upload close the dialog from its
        // thread.
        UiThreadExecutor.runTask("cancelAddBusinessImageTag", new Runnable() {
            @Override
            public void run() {
                AddBusinessImageFragment_ .super.hideLoader();
            }
        }
        , 0L);
    }

    @Override
    public void updateImage(final String filepath) {
        // Decoding and setting the image happen on the UI thread, since views may only be touched
        // there.
        UiThreadExecutor.runTask("cancelAddBusinessImageTag", new Runnable() {
            @Override
            public void run() {
                AddBusinessImageFragment_ .super.updateImage(filepath);
            }
        }
        , 0L);
    }

    @Override
    public void updateImage(final Bitmap bitmap) {
        // The bitmap decoded on the worker thread is captured and set on the UI thread.
        UiThreadExecutor.runTask("cancelAddBusinessImageTag", new Runnable() {
            @Override
            public void run() {
                AddBusinessImageFragment_ .super.updateImage(bitmap);
            }
        }
        , 0L);
    }

    @Override
    public void showAlertRequiredDialog(final String title, final String content) {
        // Dialogs are posted to the UI thread because startUpload can raise them from its worker
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddBusinessImageFragment_ .super.showAlertRequiredDialog(title, content);
            }
        }
        , 0L);
    }

    @Override
    public void showGenericDialog(final String title, final String content) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddBusinessImageFragment_ .super.showGenericDialog(title, content);
            }
        }
        , 0L);
    }

    @Override
    public void startUpload(final Image image) {
        // Runs the parent's upload on a background thread under the cancel tag with no delay,
        // keeping decoding and network off the UI thread; its loader, image and dialog calls come
        // back through the UI-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelAddBusinessImageTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddBusinessImageFragment_ .super.startUpload(image);
                } catch (Throwable e) {
                    // Any Throwable is passed to the thread's default uncaught-exception handler
                    // instead of disappearing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddBusinessImageFragment_ .FragmentBuilder_, AddBusinessImageFragment>
    {


        @Override
        public AddBusinessImageFragment build() {
            // Returns this subclass with the builder's arguments, so views and threading are
            // wired.
            AddBusinessImageFragment_ fragment_ = new AddBusinessImageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
