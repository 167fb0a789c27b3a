// Stand-in for the AndroidTagView library (not served by Maven): a container laying out its tag views in wrapping rows.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;

import com.wefika.flowlayout.FlowLayout;

public class TagContainerLayout extends FlowLayout {

    public TagContainerLayout(Context context) {
        super(context);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
