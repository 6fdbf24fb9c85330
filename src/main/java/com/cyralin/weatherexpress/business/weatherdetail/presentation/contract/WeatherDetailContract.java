/*
 * Declares the interfaces a weather detail page and its presenter share; the presenter exposes
 * only requestWeather. WeatherDetailPresenter calls stopRefresh and then either initData or
 * failed. WeatherDetailPresenterImpl reports fortunes through getConstellationSuccess or
 * getConstellationFailed.
 */
package com.cyralin.weatherexpress.business.weatherdetail.presentation.contract;

import android.app.Activity;

import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.ConstellationBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;

/**
 * A weather detail page and the presenter that loads its weather and fortune.
 */
public interface WeatherDetailContract {
    interface Presenter {
        void requestWeather(String code);
    }

    interface WeatherDetailPresenter extends Presenter {
    }

    interface WeatherDetailView {
        /**
         * Both setPresenter overloads do nothing by default, so views need not implement them.
         */
        default void setPresenter(Object presenter) {
        }

        default void setPresenter(WeatherDetailPresenter presenter) {
        }

        void initView();

        Activity getAc();

        void initData(WeatherBean weatherBean);

        void stopRefresh();

        void failed();

        void getConstellationSuccess(ConstellationBean bean);

        void getConstellationFailed(Throwable throwable);
    }
}
