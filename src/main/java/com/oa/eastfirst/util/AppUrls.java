package com.oa.eastfirst.util;

/** Pages of the old app's site. */
public class AppUrls {
    public static final String BONUS_URL = "http://m.weather.example/bonus/index.html";
    public static final String INTEGRAL_URL = "http://m.weather.example/integral/index.html";
}
