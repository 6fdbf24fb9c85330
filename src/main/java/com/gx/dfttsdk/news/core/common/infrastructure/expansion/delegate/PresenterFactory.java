/*
 * Creates the Presenter for a BeamBaseActivity; BeamRegistry holds the factory the SDK uses.
 */
package com.gx.dfttsdk.news.core.common.infrastructure.expansion.delegate;

import com.gx.dfttsdk.framework.Infrastructure.bijection.Presenter;
import com.gx.dfttsdk.framework.Infrastructure.expansion.BeamBaseActivity;

public interface PresenterFactory {
    Presenter create(BeamBaseActivity act);
}
