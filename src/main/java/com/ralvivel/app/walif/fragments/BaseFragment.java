/*
 * Base for the app's fragments. It picks up a navigation callback from a host activity that
 * implements FragmentNavigation and keeps the fragment registered on the default EventBus while it
 * is started. It forwards ErrorMessage events to a BaseActivity host. Custom transition animations
 * clear the window's not-touchable flag when they end, and isSafe bundles the checks needed before
 * touching the UI.
 */
package com.ralvivel.app.walif.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.utils.ErrorMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends Fragment {

    /**
     * Null when the host context does not implement FragmentNavigation, so callers must check it
     * before use.
     */
    public FragmentNavigation mFragmentNavigation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the started
        // state. walifErrorMessage gives every subclass at least one subscriber method, which
        // EventBus requires before it accepts a registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void walifErrorMessage(ErrorMessage errorMessage) {
        // Events that reach a fragment whose host is null or is not a BaseActivity are dropped.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.manageErrorMessage(errorMessage);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // nextAnim is 0 when no custom animation resource was given, so the default behaviour
        // applies and the flag is not cleared here.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                //Clearing the flags after animation is complete.
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fragment may be detached, or its activity gone, by the time the
                    // animation ends, so the window is touched only when all three checks pass.
                    if (getActivity() != null && isAdded()
                            && getActivity().getWindow() != null) {
                        getActivity().getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            return anim;
        }
    }

    /**
     * Safety check for UI update code i.e.
     * Fragment is not removing
     * Fragment is not detached.
     * Parent activity is not null.
     * Fragment is added to the activity.
     * Fragment view is not null.
     *
     * @return true/false based on above conditions.
     */
    protected boolean isSafe() {
        // Returns true only when every check passes; for example, it returns false after
        // onDestroyView because getView is then null.
        return !isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null;
    }

    /**
     * Implemented by the host activity; onAttach stores it in mFragmentNavigation.
     */
    public interface FragmentNavigation {

        void pushFragment(Fragment fragment);

        void clearStack();
    }

    public static class HttpForbiddenException {
    }

    public static class TokenExpiryException {
    }

}
