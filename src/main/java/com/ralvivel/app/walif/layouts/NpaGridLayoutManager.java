/*
 * Turns off predictive item animations for grids by returning false; all other behaviour comes
 * unchanged from GridLayoutManager.
 */
package com.ralvivel.app.walif.layouts;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager without predictive item animations, like NpaLinearLayoutManager.
 */
public class NpaGridLayoutManager extends GridLayoutManager {

    public NpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
