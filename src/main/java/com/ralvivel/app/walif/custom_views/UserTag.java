package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.User;

/**
 * A rounded label that shows a user's type with a matching background color and text, or hides
 * itself for users of type NONE. The XML constructor inflates the layout, then reads the userType
 * attribute and applies it through setType. The code constructor only inflates, so setType must be
 * called before that tag shows anything. getColorForType gives the same colors without needing a
 * view.
 */
public class UserTag extends RelativeLayout {

    TextView tagTV;

    User.UserType type;
    int bgColor;

    /**
     * The context is kept for the color and string lookups in setType.
     */
    Context mContext;

    public UserTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UserTag);
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int attr = attributes.getIndex(i);
            switch (attr) {
                case R.styleable.UserTag_userType:
                    // The XML integer is used as an index into UserType.values(), so the
                    // attribute's values must follow the enum's declaration order.
                    setType(User.UserType.values()[attributes.getInt(attr, -1)]);
                    break;
                default:
                    break;
            }
        }
        // Recycling hands the TypedArray back to the framework; it must not be read after this.
        attributes.recycle();
    }

    public UserTag(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.user_tag, this);
        tagTV = findViewById(R.id.tagTV);
    }

    public User.UserType getType() {
        return type;
    }

    public void setType(User.UserType type) {
        this.type = type;

        GradientDrawable gd = new GradientDrawable();
        // A radius this large on a small label rounds the ends into a pill shape.
        gd.setCornerRadius(100f);
        // Visibility is reset first, so a tag that was earlier set to NONE shows again for another
        // type.
        setVisibility(View.VISIBLE);

        switch (type) {
            case NONE:
                bgColor = ContextCompat.getColor(mContext, R.color.transparent);
                // INVISIBLE rather than GONE keeps the tag's space in the layout; the text is left
                // as it was.
                setVisibility(View.INVISIBLE);
                break;
            case EXPERT:
                bgColor = ContextCompat.getColor(mContext, R.color.walif_user_expert);
                tagTV.setText(mContext.getString(R.string.experts));
                break;
            case CELEB:
                bgColor = ContextCompat.getColor(mContext, R.color.walif_user_celeb);
                tagTV.setText(mContext.getString(R.string.celeb));
                break;
            case INFLUENCER:
                bgColor = ContextCompat.getColor(mContext, R.color.walif_user_influencer);
                tagTV.setText(mContext.getString(R.string.influencer));
                break;
            default:
                break;
        }

        // A new drawable is built on each call, so the chosen color replaces any earlier
        // background.
        gd.setColor(bgColor);
        tagTV.setBackground(gd);
    }

    /**
     * Uses the same colors as setType for callers that need only the color; any type without its
     * own case falls back to transparent.
     */
    public static int getColorForType(Context context, User.UserType type) {
        switch (type) {
            case NONE:
                return ContextCompat.getColor(context, R.color.transparent);
            case EXPERT:
                return ContextCompat.getColor(context, R.color.walif_user_expert);
            case CELEB:
                return ContextCompat.getColor(context, R.color.walif_user_celeb);
            case INFLUENCER:
                return ContextCompat.getColor(context, R.color.walif_user_influencer);
            default:
                return ContextCompat.getColor(context, R.color.transparent);
        }
    }

    public int getBgColor() {
        return bgColor;
    }
}
