/*
 * Base class of no-op fragment callbacks, so a delegate overrides only the ones it needs while the
 * fragments forward their lifecycle calls to it.
 */
package sdk.core.view.base.common.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 对Fragment的生命周期方法进行抽离
 */
public class FragmentLifecycle {

    public void onAttach(Context context) {
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null here gives the fragment no view of its own.
        return null;
    }

    public void onDestroyView() {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    public void onDetach() {
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * Returns null until a subclass resolves resources from a context.
     */
    public Resources getResources2() {
        return null;
    }

    @Nullable
    public Bundle getArguments() {
        // There are no stored arguments by default: setArguments below keeps nothing, so this
        // stays null.
        return null;
    }

    public void setUserVisibleHint(boolean visible) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void setArguments(@Nullable Bundle args) {
    }
}
