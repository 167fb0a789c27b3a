// Stand-in for the FancyButtons library (not served by Maven): a button view with text, colours, border and icon.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public class FancyButton extends LinearLayout {

    /** XML attributes, read by name from the app's declared attrs (fb_text="...", fb_defaultColor="#..."). */
    private static final String[] ATTRS = {"fb_text", "fb_textColor", "fb_textSize", "fb_defaultColor",
            "fb_borderColor", "fb_borderWidth", "fb_radius", "fb_iconResource"};

    private final TextView textView;
    private ImageView iconView;
    private int backgroundColor = Color.BLACK;
    private int borderColor = Color.TRANSPARENT;
    private int borderWidth;
    private float radius;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            readAttributes(context, attrs);
        }
        updateBackground();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        int[] ids = new int[ATTRS.length];
        for (int i = 0; i < ATTRS.length; i++) {
            ids[i] = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
        }
        int[] sorted = Arrays.stream(ids).filter(id -> id != 0).sorted().toArray();
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        int[] at = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            at[i] = ids[i] == 0 ? -1 : Arrays.binarySearch(sorted, ids[i]);
        }
        if (has(a, at[0])) textView.setText(a.getText(at[0]));
        if (has(a, at[1])) textView.setTextColor(a.getColor(at[1], Color.WHITE));
        if (has(a, at[2])) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(at[2], 0));
        if (has(a, at[3])) backgroundColor = a.getColor(at[3], backgroundColor);
        if (has(a, at[4])) borderColor = a.getColor(at[4], borderColor);
        if (has(a, at[5])) borderWidth = a.getDimensionPixelSize(at[5], 0);
        if (has(a, at[6])) radius = a.getDimension(at[6], 0);
        if (has(a, at[7])) setIconResource(a.getDrawable(at[7]));
        a.recycle();
    }

    private static boolean has(TypedArray a, int index) {
        return index >= 0 && a.hasValue(index);
    }

    /**
     * The background built here has a single state, so it looks the same when pressed, unlike the
     * library, which shows the focus colour (fb_focusColor) while the button is pressed; that
     * attribute is not read here.
     */
    private void updateBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(borderWidth, borderColor);
        setBackground(drawable);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        updateBackground();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        updateBackground();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        updateBackground();
    }

    /** The icon sits before the text. */
    public void setIconResource(Drawable icon) {
        if (iconView == null) {
            iconView = new ImageView(getContext());
            int gap = Math.round(8 * getResources().getDisplayMetrics().density);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(gap);
            addView(iconView, 0, params);
        }
        iconView.setImageDrawable(icon);
    }

    public TextView getTextViewObject() {
        return textView;
    }
}
