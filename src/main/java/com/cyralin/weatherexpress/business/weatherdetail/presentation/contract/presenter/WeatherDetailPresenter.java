/*
 * Requests a city's weather from WeatherRepository and passes the answer to its view. Each answer
 * first stops the view's refresh, then shows the bean or reports the failure.
 */
package com.cyralin.weatherexpress.business.weatherdetail.presentation.contract.presenter;

import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.WeatherRepository;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.contract.WeatherDetailContract;

/**
 * Loads a city's weather into its page.
 */
public class WeatherDetailPresenter implements WeatherDetailContract.WeatherDetailPresenter {
    protected final WeatherDetailContract.WeatherDetailView view;
    /**
     * Each presenter has its own repository, which WeatherDetailPresenterImpl exposes through
     * getWeatherRepository.
     */
    protected final WeatherRepository repository = new WeatherRepository();

    public WeatherDetailPresenter(WeatherDetailContract.WeatherDetailView view) {
        this.view = view;
    }

    @Override
    public void requestWeather(String code) {
        repository.requestWeather(code, new WeatherRepository.Listener() {
            @Override
            public void onWeather(WeatherBean bean) {
                // Called for both outcomes, so a failed request also ends the refresh.
                view.stopRefresh();
                if (bean != null) {
                    view.initData(bean);
                } else {
                    view.failed();
                }
            }
        });
    }
}
