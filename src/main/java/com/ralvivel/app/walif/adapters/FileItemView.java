/*
 * Shows one attached file as a row: its name followed by a readable size, with a cancel area made
 * visible. The two child views are bound by a subclass after inflation, so setAttachment must only
 * be called once that binding has happened.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivel.app.walif.utils.DocumentUtils;

import java.io.File;

public class FileItemView extends LinearLayout {

    File attachment;

    LinearLayout fileCancelLL;

    TextView fileNameTV;

    public FileItemView(Context context) {
        super(context);
    }

    public FileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public File getAttachment() {
        return attachment;
    }

    public void setAttachment(File attachment) {
        this.attachment = attachment;
        init();
    }

    /**
     * Reads attachment and both child views without null checks, so it needs a file set and the
     * views bound first.
     */
    public void init() {
        fileCancelLL.setVisibility(View.VISIBLE);
        fileNameTV.setText(attachment.getName() + " (" + getFileSizeInMB() + ")");
    }

    public LinearLayout getFileCancelLL() {
        return fileCancelLL;
    }

    private String getFileSizeInMB() {
        if (attachment == null) return "unknown";

        try {
            return DocumentUtils.getStringSizeLengthFile(attachment.length());
        } catch (Exception e) {
            e.printStackTrace();
            return "unknown";
        }

    }

}
