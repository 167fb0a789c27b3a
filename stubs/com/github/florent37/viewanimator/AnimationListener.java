// Stand-in for the ViewAnimator library (florent37, not served by Maven): animation callbacks.
package com.github.florent37.viewanimator;

public class AnimationListener {

    public interface Stop {
        void onStop();
    }
}
