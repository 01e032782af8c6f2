/*
 * Tracks whether the fragment's page is actually in view by combining resume and pause with hide
 * and show. dispatchPageVisible passes on only real changes of pageVisible. This means
 * onPageVisible and onPageInVisible alternate strictly, however the lifecycle and hidden callbacks
 * interleave.
 */
package cn.lannenia.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.lannenia.common.toast.ToastUtils;

/**
 * Base of every fragment. onPageVisible/onPageInVisible tell when the page comes into and goes
 * out of view: on resume and pause while not hidden, and when the host shows or hides it.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach; the toasts use it, so they need the fragment attached.
     */
    public Context mContext;
    /**
     * The last state passed to onPageVisible or onPageInVisible; false until the first resume
     * while shown.
     */
    public boolean pageVisible = false;

    /**
     * The layout this fragment inflates, or 0 when the subclass makes its own view in
     * onCreateView.
     */
    public abstract int layoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (layoutId() != 0) {
            return inflater.inflate(layoutId(), container, false);
        }
        // With layoutId 0, Fragment's own onCreateView runs, so a subclass overriding this method
        // makes its own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden stays invisible until onHiddenChanged(false) arrives.
        if (!isHidden()) {
            dispatchPageVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sent whether hidden or not; the guard below drops it when the page was already
        // invisible.
        dispatchPageVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide or show before resume, or after pause, is not dispatched; onResume later checks
        // isHidden instead.
        if (isResumed()) {
            dispatchPageVisible(!hidden);
        }
    }

    public void dispatchPageVisible(boolean visible) {
        // Example: resume while shown sends true, then a show call sends true again and stops
        // here, so onPageVisible runs once.
        if (visible == pageVisible) {
            return;
        }
        pageVisible = visible;
        if (visible) {
            onPageVisible();
        } else {
            onPageInVisible();
        }
    }

    public void onPageVisible() {
    }

    public void onPageInVisible() {
    }

    public void showToast(String msg) {
        ToastUtils.Toast(mContext, msg);
    }

    public void showToast(int resId) {
        ToastUtils.Toast(mContext, resId);
    }
}
