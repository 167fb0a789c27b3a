// Stand-in for the MaterialTabs library's helpers (io.karim, not served by Maven).
package io.karim;

import android.content.res.Resources;

public class Utils {

    public static int dpToPx(Resources res, int dp) {
        return Math.round(dp * res.getDisplayMetrics().density);
    }
}
