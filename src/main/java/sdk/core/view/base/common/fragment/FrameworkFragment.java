/*
 * Platform Fragment that forwards each lifecycle callback it overrides to an optional
 * FragmentLifecycle delegate after the framework's own handling, except onCreateView, where the
 * delegate replaces it. Before running either, it reports hidden, pause, resume and
 * visibility-hint changes to ClickTracker. Without a delegate it behaves as a plain Fragment.
 */
package sdk.core.view.base.common.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.track.view.click.ClickTracker;

/**
 * 基于Framework包的Fragment生命周期
 */
public class FrameworkFragment extends Fragment {
    /**
     * Set by FragmentWidget.getFragment2; every forward checks it for null, so the fragment can
     * run its lifecycle before or without one.
     */
    private FragmentLifecycle delegate;

    public void setDelegate(FragmentLifecycle delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null != delegate) {
            delegate.onAttach(context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The delegate supplies the whole view, replacing the default; super is used only when no
        // delegate is set.
        if (null != delegate) {
            return delegate.onCreateView(inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != delegate) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != delegate) {
            delegate.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != delegate) {
            delegate.onDetach();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 处理页面状态埋点
        ClickTracker.trackHiddenChanged(this, hidden);

        super.onHiddenChanged(hidden);
        if (null != delegate) {
            delegate.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        // 处理页面埋点情况
        ClickTracker.trackPause(this);

        super.onPause();
        if (null != delegate) {
            delegate.onPause();
        }
    }

    @Override
    public void onResume() {
        // 处理页面埋点情况
        ClickTracker.trackResume(this);

        super.onResume();
        if (null != delegate) {
            delegate.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != delegate) {
            delegate.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != delegate) {
            delegate.onStop();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // As in the other forwards, super runs first; the delegate receives the same view it
        // returned from onCreateView.
        super.onViewCreated(view, savedInstanceState);
        if (null != delegate) {
            delegate.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 处理页面状态埋点
        ClickTracker.trackUserVisibleHint(this, isVisibleToUser);

        super.setUserVisibleHint(isVisibleToUser);
        if (null != delegate) {
            delegate.setUserVisibleHint(isVisibleToUser);
        }
    }
}
