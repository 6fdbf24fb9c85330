package com.cyralin.weatherexpress.common.data.http.api;

import common.core.library.base.net.RetrofitFactory;

/**
 * Services of the old app's server, through the app's HTTP client (which follows the
 * weather.server.url setting).
 */
public class RetrofitClient {
    private static final String BASE_URL = "http://api.weatherexpress.example/";

    public static <T> T createService(Class<T> service) {
        return RetrofitFactory.INSTANCE.create(service, BASE_URL);
    }
}
