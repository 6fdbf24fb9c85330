/*
 * Base presenter that works for a view that is either a Fragment or an Activity. It resolves the
 * hosting activity, keeps it as context, and gives subclasses the default EventBus and one
 * reusable BaseEvent.
 */
package com.gx.dfttsdk.sdk.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.gx.dfttsdk.framework.Infrastructure.bijection.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter of the SDK's activities and fragments. Presenters that register on the event bus get
 * each BaseEvent in onEvent, which passes it to handleEvent.
 */
public class BasePresenter<V> extends Presenter<V> {

    protected EventBus eventBus = EventBus.getDefault();
    protected BaseEvent busEvent = BaseEvent.getInstance();
    protected Context context;

    @Override
    protected void onCreate(@NonNull V view, Bundle savedInstanceState) {
        // context is read once, at creation. It is the fragment's activity at that point, or the
        // activity itself.
        context = getActivity();
        super.onCreate(view, savedInstanceState);
    }

    public Activity getActivity() {
        V view = getView();
        // A Fragment view yields its host activity, which is null while it is detached. Any other
        // view is cast to Activity, so V must be one of the two.
        return view instanceof Fragment ? ((Fragment) view).getActivity() : (Activity) view;
    }

    public Context getContext() {
        return getActivity();
    }

    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    /**
     * ThreadMode.MAIN delivers each posted BaseEvent on the main thread. This only happens while
     * the presenter is registered on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        handleEvent(event);
    }

    /**
     * Empty by default. Subclasses override it to react to event types such as
     * CONFIG_FONT_SIZE_CHANGE.
     */
    public void handleEvent(BaseEvent event) {
    }

    protected boolean isDefaultMode() {
        return true;
    }
}
