/*
 * Serves a place's list page through an inner Model, which can show the cached weather before
 * asking the server. The Model hands the request to a WeatherDetailPresenter built on the same
 * view. A cache hit followed by a successful answer therefore calls initData twice, first with the
 * cached bean and then with the fresh one.
 */
package com.cyralin.weatherexpress.business.weatherdetail.presentation.mvp.presenter;

import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.WeatherRepository;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.contract.presenter.WeatherDetailPresenter;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.mvp.WeatherContract;

/**
 * Loads a place's weather into its list page through the model.
 */
public class WeatherPresenter implements WeatherContract.Presenter {
    private final WeatherContract.View view;
    private final Model model;

    public WeatherPresenter(WeatherContract.View view) {
        this.view = view;
        this.model = new Model();
    }

    public Model getModel() {
        return model;
    }

    public class Model {
        /**
         * This initializer runs when the constructor creates the Model, after view is assigned, so
         * the loader gets the real view.
         */
        private final WeatherDetailPresenter loader = new WeatherDetailPresenter(view);

        /** With useCache the kept weather shows first, then the server's. */
        public void loadWeather(String code, boolean useCache) {
            // Skips the cache read when useCache is false. A missing cache entry likewise leaves
            // the page untouched until the server answers.
            WeatherBean cached = useCache ? new WeatherRepository().loadCachedWeather(view.getAc(), code) : null;
            if (cached != null) {
                view.initData(cached);
            }
            loader.requestWeather(code);
        }
    }
}
