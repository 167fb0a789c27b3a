// Stand-in for the MaterialTabs library (io.karim, not served by Maven): a tab strip bound to a ViewPager.
package io.karim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

public class MaterialTabs extends HorizontalScrollView {

    /** XML attributes, read by name from the app's declared attrs. */
    private static final String[] ATTRS = {"mtIndicatorColor", "mtTextColorSelected", "mtTextColorUnselected", "mtSameWeightTabs"};

    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private int selected;
    private int scrollPosition;
    private float scrollOffset;
    private int textColorSelected = Color.BLACK;
    private int textColorUnselected = Color.GRAY;
    private int textSizeSp = 14;
    private boolean sameWeightTabs;
    private Typeface typefaceSelected = Typeface.DEFAULT_BOLD;
    private Typeface typefaceUnselected = Typeface.DEFAULT;

    public MaterialTabs(Context context) {
        this(context, null);
    }

    public MaterialTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.BLACK);
        if (attrs != null) {
            readAttributes(context, attrs);
        }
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
        if (at[0] >= 0) indicatorPaint.setColor(a.getColor(at[0], Color.BLACK));
        if (at[1] >= 0) textColorSelected = a.getColor(at[1], textColorSelected);
        if (at[2] >= 0) textColorUnselected = a.getColor(at[2], textColorUnselected);
        if (at[3] >= 0) sameWeightTabs = a.getBoolean(at[3], false);
        a.recycle();
    }

    /** One tab per page of the pager's adapter, titled by getPageTitle; a click selects its page. */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = Utils.dpToPx(getResources(), 12);
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            strip.addView(tab);
        }
        scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        updateTabs();
        select(pager.getCurrentItem());
    }

    public void setTypefaceSelected(Typeface typeface) {
        typefaceSelected = typeface;
        select(selected);
    }

    public void setTypefaceUnselected(Typeface typeface) {
        typefaceUnselected = typeface;
        select(selected);
    }

    public void setTextSize(int sp) {
        textSizeSp = sp;
        updateTabs();
    }

    public void setSameWeightTabs(boolean same) {
        sameWeightTabs = same;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tab.setLayoutParams(sameWeightTabs
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setTextColor(i == position ? textColorSelected : textColorUnselected);
            tab.setTypeface(i == position ? typefaceSelected : typefaceUnselected);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = strip.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = strip.getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0) {
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        canvas.drawRect(left, getHeight() - Utils.dpToPx(getResources(), 2), right, getHeight(), indicatorPaint);
    }
}
