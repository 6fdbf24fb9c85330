/*
 * AndroidX Fragment that forwards each lifecycle callback it overrides to an optional
 * FragmentLifecycle delegate after the fragment's own handling, except onCreateView, where the
 * delegate replaces it. It makes no tracking calls. FragmentWidget.getFragment creates it and sets
 * the widget as its delegate.
 */
package sdk.core.view.base.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 基于AndroidX包的Fragment生命周期
 */
public class SupportFragment extends Fragment {
    /**
     * This stays null until setDelegate is called; until then each forward is skipped and the
     * fragment acts as a plain AndroidX Fragment.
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
        // The delegate's view replaces the default entirely; super is reached only without a
        // delegate.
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
        // When the delegate is a FragmentWidget, this updates its visibility flag and fires
        // onVisible or onInvisible.
        super.onHiddenChanged(hidden);
        if (null != delegate) {
            delegate.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != delegate) {
            delegate.onPause();
        }
    }

    @Override
    public void onResume() {
        // Forwarded after super, so the widget's onVisible runs once the fragment is already
        // resumed.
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
        super.onViewCreated(view, savedInstanceState);
        if (null != delegate) {
            delegate.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwarded even when the value is unchanged, so the widget may receive onVisible or
        // onInvisible more than once in a row.
        super.setUserVisibleHint(isVisibleToUser);
        if (null != delegate) {
            delegate.setUserVisibleHint(isVisibleToUser);
        }
    }
}
