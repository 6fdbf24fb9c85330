/*
 * The fragment's whole view is one LoadingPage, made on the first onCreateView and kept for the
 * fragment's life. The page calls back into onLoad for data and onSuccessedView for the content,
 * and check maps a loaded result to the page's state. The refresh and success helpers only forward
 * to the page and do nothing before it exists.
 */
package com.oa.eastfirst.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.oa.eastfirst.ui.widget.LoadingPage;

import java.util.List;

/**
 * A fragment whose page loads through onLoad off the main thread and then shows onSuccessedView.
 */
public abstract class BaseFragment extends Fragment {
    protected LoadingPage loadingPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the page, so loaded content survives the view being recreated.
        if (loadingPage == null) {
            loadingPage = new LoadingPage(getActivity()) {
                @Override
                protected Object load(String type) {
                    return onLoad(type);
                }

                @Override
                protected View createSuccessView() {
                    return onSuccessedView();
                }
            };
            // Starts the first load with a null type.
            loadingPage.show(null);
        } else if (loadingPage.getParent() != null) {
            ((ViewGroup) loadingPage.getParent()).removeView(loadingPage);
        }
        // A reused page is detached from its old parent first, because a view cannot be added to a
        // second parent.
        return loadingPage;
    }

    public abstract View onSuccessedView();

    public abstract Object onLoad(String type);

    public abstract void refreshListView();

    public abstract void onRefresh();

    /** null or no list: error; an empty list: empty; else success. */
    public LoadingPage.LoadState check(Object object) {
        // For example, a non-null String result still counts as an error.
        if (!(object instanceof List<?>)) {
            return LoadingPage.LoadState.STATE_ERROR;
        }
        return ((List<?>) object).isEmpty() ? LoadingPage.LoadState.STATE_EMPTY : LoadingPage.LoadState.STATE_SUCCESSED;
    }

    public void hideRefreshView() {
        if (loadingPage != null) {
            loadingPage.hideRefreshView();
        }
    }

    public void setRefreshStateView() {
        if (loadingPage != null) {
            loadingPage.setRefreshStateView();
        }
    }

    public void showSuccessedView(boolean hasData) {
        if (loadingPage != null) {
            loadingPage.showSuccessedView(hasData);
        }
    }
}
