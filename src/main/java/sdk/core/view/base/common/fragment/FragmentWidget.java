/*
 * Adapts one widget object to either a platform or an AndroidX fragment. getFragment or
 * getFragment2 creates the fragment lazily and registers this object as its lifecycle delegate, so
 * that fragment's callbacks arrive here. onCreateView builds the root view, then onViewCreated
 * runs data setup, view setup and binder attachment in that order. Resume, pause, hidden and
 * visibility-hint events are folded into onVisible and onInvisible. Arguments, context, activity,
 * added state and child managers are read from whichever fragment exists, with the AndroidX one
 * checked first.
 */
package sdk.core.view.base.common.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.IDPWidget;

import sdk.core.view.base.common.activity.ActivityHolder;
import sdk.core.view.base.common.context.GlobalContext;

/**
 * 自定义Fragment的封装封类
 * 除了提供FragmentWidget的生命周期回调
 * 还包含了一些extensions简化操作
 */
public abstract class FragmentWidget extends FragmentLifecycle implements IDPWidget {
    public Fragment frameworkFragment;
    public androidx.fragment.app.Fragment supportFragment;

    public View rootView;
    private Activity activity;
    private boolean hasLoaded = false;
    /**
     * Holds the last visibility reported by setUserVisibleHint or onHiddenChanged; it starts true,
     * so a widget that never receives either event becomes visible on its first resume.
     */
    private boolean userVisible = true;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object contentView = createContentView();
        // createContentView may return a ready View; anything else must be an Integer layout
        // resource id, since the cast below throws on other types and on null.
        if (contentView instanceof View) {
            rootView = (View) contentView;
        } else {
            rootView = inflater.inflate((int) contentView, container, false);
        }
        return rootView;
    }

    public abstract Object createContentView();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data is set up before the views, and the binder is attached only after initViews has
        // finished with the root view.
        initData(savedInstanceState);
        initViews(rootView);
        attachBinder();
    }

    public abstract void attachBinder();

    public abstract void initViews(View view);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();
        // A resume while hidden or hinted invisible does not fire onVisible, but onPause below
        // fires onInvisible regardless of this flag.
        if (userVisible) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

    public Activity getActivity() {
        // Resolves the activity from the AndroidX fragment first, then the platform one, and
        // caches it; a null result is not cached, so the lookup is retried on the next call.
        if (null == activity) {
            if (null != supportFragment) {
                return activity = supportFragment.getActivity();
            }
            if (null != frameworkFragment) {
                return activity = frameworkFragment.getActivity();
            }
        }
        return activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity throws ClassCastException here, which is swallowed,
        // leaving the cached activity unchanged.
        try {
            activity = (Activity) context;
        } catch (Throwable e) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // getActivity is resolved before the field is cleared, so ActivityHolder receives the
        // activity this widget was attached to.
        ActivityHolder.remove(getActivity());
        activity = null;
    }

    @Nullable
    @Override
    public androidx.fragment.app.Fragment getReportFragment() {
        return null;
    }

    @Nullable
    @Override
    public Fragment getReportFragment2() {
        return null;
    }

    /**
     * fragment的实例
     */
    @NonNull
    @Override
    public androidx.fragment.app.Fragment getFragment() {
        // An existing fragment is reused and, if it is a SupportFragment, re-pointed at this
        // widget; a fragment of another class put into the public field is returned without a
        // delegate.
        if (null != supportFragment) {
            if (supportFragment instanceof SupportFragment) {
                ((SupportFragment) supportFragment).setDelegate(this);
            }
            return supportFragment;
        }
        SupportFragment fragment = new SupportFragment();
        fragment.setDelegate(this);
        return supportFragment = fragment;
    }

    @NonNull
    @Override
    public Fragment getFragment2() {
        if (null != frameworkFragment) {
            if (frameworkFragment instanceof FrameworkFragment) {
                ((FrameworkFragment) frameworkFragment).setDelegate(this);
            }
            return frameworkFragment;
        }
        FrameworkFragment fragment = new FrameworkFragment();
        fragment.setDelegate(this);
        return frameworkFragment = fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Arguments go only to the AndroidX fragment when both exist; if neither has been created
        // yet, the call stores nothing.
        if (null != supportFragment) {
            supportFragment.setArguments(args);
        } else if (null != frameworkFragment) {
            frameworkFragment.setArguments(args);
        }
    }

    @Nullable
    @Override
    public Bundle getArguments() {
        if (null != supportFragment) {
            return supportFragment.getArguments();
        } else if (null != frameworkFragment) {
            return frameworkFragment.getArguments();
        }
        return super.getArguments();
    }

    /**
     * 拿到context对象
     */
    public Context getContext() {
        Context context = null;
        // Before API 23 the platform Fragment has no getContext, so its activity serves as the
        // context. If the fragment gives null, the cached activity and then GlobalContext are
        // used.
        if (null != supportFragment) {
            context = supportFragment.getContext();
        } else if (null != frameworkFragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context = frameworkFragment.getContext();
            } else {
                context = frameworkFragment.getActivity();
            }
        }
        if (null == context) {
            context = null != activity ? activity : GlobalContext.getContext();
        }
        return context;
    }

    public boolean isAdded() {
        if (null != supportFragment) {
            return supportFragment.isAdded();
        } else if (null != frameworkFragment) {
            return frameworkFragment.isAdded();
        }
        return false;
    }

    /**
     * Fragment隐藏状态变化时切换可见性
     *
     * @param hidden Fragment是否被隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden state overwrites the same flag as the visibility hint, so whichever event came
        // last decides whether the next resume shows the widget.
        userVisible = !hidden;
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public androidx.fragment.app.FragmentManager getSupportChildManager() {
        if (null != supportFragment) {
            return supportFragment.getChildFragmentManager();
        }
        return null;
    }

    public FragmentManager getFrameworkChildManager() {
        if (null != frameworkFragment) {
            return frameworkFragment.getChildFragmentManager();
        }
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 是否使用AndroidX下的Fragment
     */
    public boolean hasSupportFragment() {
        return null != supportFragment;
    }

    /**
     * widget是否可以处理返回事件
     */
    @Override
    public boolean canBackPress() {
        return true;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Throws NullPointerException if called before onCreateView has set rootView.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @Override
    public Resources getResources2() {
        return getContext().getResources();
    }
}
