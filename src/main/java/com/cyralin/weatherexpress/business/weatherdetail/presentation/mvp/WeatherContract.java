package com.cyralin.weatherexpress.business.weatherdetail.presentation.mvp;

import com.cyralin.weatherexpress.business.weatherdetail.presentation.contract.WeatherDetailContract;

/**
 * A weather list page (a tourist spot's) and its presenter.
 */
public interface WeatherContract {
    interface Presenter {
    }

    interface View extends WeatherDetailContract.WeatherDetailView {
        void setPresenter(Presenter presenter);
    }
}
