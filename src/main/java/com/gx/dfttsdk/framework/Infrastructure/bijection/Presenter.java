package com.gx.dfttsdk.framework.Infrastructure.bijection;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Base presenter bound to one view (activity or fragment). The create hooks run in the order
 * onCreate, onCreateView, onActivityCreated; onResume also runs onResume2.
 */
public class Presenter<V> {

    private V view;

    /**
     * Creates the presenter that the view's RequiresPresenter names and binds it to the view.
     */
    @SuppressWarnings("unchecked")
    public static <P extends Presenter> P create(Object view, Bundle savedInstanceState) {
        RequiresPresenter requires = view.getClass().getAnnotation(RequiresPresenter.class);
        try {
            P presenter = (P) (requires == null ? Presenter.class : requires.value()).getDeclaredConstructor().newInstance();
            ((Presenter) presenter).view = view;
            presenter.onCreate(view, savedInstanceState);
            return presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public V getView() {
        return view;
    }

    protected void onCreate(@NonNull V view, Bundle savedInstanceState) {
        onCreateView(view, savedInstanceState);
    }

    protected void onCreateView(@NonNull V view, Bundle savedInstanceState) {
        onActivityCreated(view, savedInstanceState);
    }

    protected void onActivityCreated(@NonNull V view, Bundle savedInstanceState) {
    }

    public void onResume() {
        onResume2();
    }

    public void onResume2() {
    }

    protected void onPause() {
    }

    /** Tells the presenter its view pauses (onPause may be protected in subclasses). */
    public final void dispatchPause() {
        onPause();
    }

    public void onDestroy() {
    }
}
