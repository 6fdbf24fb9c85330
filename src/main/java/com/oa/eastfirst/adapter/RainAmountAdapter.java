package com.oa.eastfirst.adapter;

import android.content.Context;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;

import java.util.List;

/** Rain ranking rows: place, its rain over 1, 3 and 6 hours, and over 24 hours. */
public class RainAmountAdapter extends ThreeColumnAdapter {
    public RainAmountAdapter(Context context, List<CityWeatherDetailInfo> list) {
        super(context, list);
    }

    @Override
    protected String[] columns(CityWeatherDetailInfo info) {
        return new String[]{info.getCityName(), info.getOneHRain() + " / " + info.getThreeHRain() + " / " + info.getSixHRain(),
                info.getTwentyFourHRain()};
    }
}
