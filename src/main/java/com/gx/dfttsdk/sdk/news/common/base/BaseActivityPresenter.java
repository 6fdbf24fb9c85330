package com.gx.dfttsdk.sdk.news.common.base;

import com.gx.dfttsdk.framework.Infrastructure.bijection.Presenter;
import com.gx.dfttsdk.framework.Infrastructure.expansion.BeamBaseActivity;

/**
 * The presenter the SDK gives an activity that names none.
 */
public class BaseActivityPresenter extends Presenter<BeamBaseActivity> {
    private final BeamBaseActivity activity;

    public BaseActivityPresenter(BeamBaseActivity activity) {
        this.activity = activity;
    }
}
