/*
 * Shows one certification as a row with a circular icon loaded by Glide, a title, an optional
 * description and an optional tappable link. The constructors inflate the layout and cache the
 * child views. setCertificationObj then stores the model and fills those views, so it must be
 * called after construction before the row shows any data.
 */
package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.Certification;

public class CertificationView extends LinearLayout {

    CircularImageView certImageIV;

    TextView certNameTV;

    TextView certDescriptionTV;

    TextView certLinkTV;

    /**
     * The model behind the row, set through setCertificationObj; updateContents reads it without a
     * null check, so it must be set before that method runs.
     */
    Certification certificationObj;

    public CertificationView(Context context) {
        super(context);
        init(null, 0);
    }

    public CertificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CertificationView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The layout is inflated into this LinearLayout itself, so the findViewById calls below
        // search its new children.
        inflate(getContext(), R.layout.item_certification, this);
        certImageIV = (CircularImageView) findViewById(R.id.certImageIV);
        certNameTV = (TextView) findViewById(R.id.certNameTV);
        certDescriptionTV = (TextView) findViewById(R.id.certDescriptionTV);
        certLinkTV = (TextView) findViewById(R.id.certLinkTV);
        if(certificationObj != null){
            updateContents();
        }
    }

    void updateContents() {
        // Glide shows the placeholder drawable until the icon URL finishes loading into the
        // circular image.
        Glide.with(getContext())
                .asDrawable()
                .load(certificationObj.getIconUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.placeholder))
                .into(certImageIV);

        certNameTV.setText(certificationObj.getTitle());
        // A null description and an empty one are both hidden with GONE, so the row takes no space
        // for them.
        if (certificationObj.getDescription() != null && !certificationObj.getDescription().isEmpty()) {
            certDescriptionTV.setVisibility(VISIBLE);
            certDescriptionTV.setText(certificationObj.getDescription());
        } else {
            certDescriptionTV.setVisibility(GONE);
        }

        // The link shows only when URLUtil accepts the URL, so a value such as "not a link" stays
        // hidden; this also keeps a null URL away from Uri.parse below.
        if (certificationObj.getUrl() != null && !certificationObj.getUrl().isEmpty() && URLUtil.isValidUrl(certificationObj.getUrl())) {
            certLinkTV.setVisibility(VISIBLE);
            certLinkTV.setText(certificationObj.getUrl());
            certLinkTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is read from the field at tap time and opened with a generic VIEW
                    // intent, letting the system choose the app.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(certificationObj.getUrl()));

                    getContext().startActivity(browserIntent);
                }
            });
        } else {
            certLinkTV.setVisibility(GONE);
        }


    }

    /**
     * Each call rebinds every child view, so one instance can be reused for a different
     * certification.
     */
    public void setCertificationObj(Certification certificationObj) {
        this.certificationObj = certificationObj;
        this.updateContents();
    }
}
