/*
 * Turns a WeatherBean, plus an optional district, fortune and refresh time, into a flat list of
 * text rows shown as plain TextViews. Each content setter calls buildRows, which clears and
 * rebuilds the list and then notifies the ListView. The ad setters only change adBean, so their
 * effect shows at the next rebuild. An ad row goes in at adPosition when adBean says to show it
 * and the adapter is active.
 */
package com.cyralin.weatherexpress.business.weatherdetail.presentation.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.ConstellationBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.Alert;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.FutureBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.Today24Bean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.TomorrowHourBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.business.weatherdetail.view.fragment.WeatherDetailFragment;
import com.cyralin.weatherexpress.entity.DSPAdBean;
import com.cyralin.weatherexpress.entity.WeatherAdBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A weather page's rows: now, the hours, the coming days, air, alerts, the day's fortune, and the
 * ad slot when an ad is shown.
 */
public class WeatherDetailAdapter extends BaseAdapter {
    protected final Activity activity;
    protected WeatherBean weatherBean;
    /**
     * Starts as an empty WeatherAdBean, so buildRows can ask isShowAd before any ad arrives.
     * WeatherListAdapter may replace it.
     */
    protected WeatherAdBean adBean = new WeatherAdBean();
    /**
     * The index where the ad row goes. The constructors overwrite this starting value: 3 for the
     * dayIndex constructor, 4 for the fragment one, and 6 in WeatherListAdapter. buildRows clamps
     * it to the row count.
     */
    protected int adPosition = 4;
    private final int dayIndex;
    private final List<String> rows = new ArrayList<>();
    private DistrictBO district;
    private ConstellationBean constellation;
    private long refreshTime;
    /**
     * onPause clears this flag, and while it is false buildRows leaves the ad row out.
     */
    private boolean adActive = true;

    /** dayIndex 0 shows tomorrow's hours, 1 today's. */
    public WeatherDetailAdapter(WeatherBean weatherBean, Activity activity, int dayIndex) {
        this.activity = activity;
        this.dayIndex = dayIndex;
        this.adPosition = 3;
        // Builds the first rows at once, so any adPosition change made after this call applies
        // only from the next rebuild.
        setWeatherBean(weatherBean);
    }

    public WeatherDetailAdapter(WeatherBean weatherBean, Activity activity, WeatherDetailFragment fragment) {
        this(weatherBean, activity, 1);
        // Set after this(...) has already built rows with 3, so 4 takes effect from the next
        // buildRows.
        this.adPosition = 4;
    }

    public void setWeatherBean(WeatherBean weatherBean) {
        this.weatherBean = weatherBean;
        buildRows();
    }

    public void setDistrict(DistrictBO district) {
        this.district = district;
        buildRows();
    }

    public void setConstellation(ConstellationBean constellation) {
        this.constellation = constellation;
        buildRows();
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
        buildRows();
    }

    /**
     * Replaces the DSP list without rebuilding, so the ad row's text changes only at the next
     * buildRows or showAdAt.
     */
    public void setAdList(List<DSPAdBean.DataBean> ads) {
        adBean.setDspBean(ads);
    }

    public void setShowedAd(boolean showed) {
        adBean.setShowAd(showed);
    }

    /**
     * Only notifies the list; the rows themselves are not rebuilt here.
     */
    public void setDataLoaded(boolean loaded) {
        notifyDataSetChanged();
    }

    public void setAdActive(boolean active) {
        adActive = active;
    }

    public WeatherAdBean getAdBean() {
        return adBean;
    }

    public WeatherAdBean getAdData() {
        return adBean;
    }

    /**
     * Only clears adActive; an ad row already in rows stays until the next rebuild.
     */
    public void onPause() {
        adActive = false;
    }

    public void refreshAdItem(ListView listView, int position) {
        showAdAt(position, listView);
    }

    /** Binds the row at the list position again if it is on screen. */
    public void showAdAt(int position, ListView listView) {
        // Rebuilds first, so the rebound row carries the current ad text.
        buildRows();
        // getChildAt takes an index among the visible children, so the list position is shifted by
        // the first visible one. An off-screen position gives null, which the instanceof check
        // rejects.
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (child instanceof TextView && position < getCount()) {
            // Sets the text directly on the visible child instead of waiting for the list to
            // rebind it.
            getView(position, child, listView);
        }
    }

    protected void buildRows() {
        rows.clear();
        WeatherBean w = weatherBean;
        // Without today's entry no weather rows are added, yet the fortune, refresh time and ad
        // rows can still appear.
        if (w != null && w.getToday() != null) {
            // Builds the first row. For example, district "Hangzhou", "Sunny", night 12 and day 25
            // give "Hangzhou  Sunny  12~25℃". The district prefix is dropped when none is set.
            rows.add((district != null ? district.getArea_name() + "  " : "") + w.getToday().getWeather_day() + "  "
                    + w.getToday().getTemp_night() + "~" + w.getToday().getTemp_day() + "℃");
            StringBuilder hours = new StringBuilder();
            // dayIndex 0 picks tomorrow's hours. Any other value, or 0 with no tomorrow list,
            // falls back to today's 24 hours.
            if (dayIndex == 0 && w.getTomorrow_hour() != null) {
                for (TomorrowHourBean h : w.getTomorrow_hour()) hours.append(h.getWeather()).append(' ').append(h.getTemp()).append("°  ");
            } else if (w.getToday_24() != null) {
                for (Today24Bean h : w.getToday_24()) hours.append(h.getWeather()).append(' ').append(h.getTemp()).append("°  ");
            }
            // The hours row is added even when both lists are missing, as an empty string, so the
            // rows after it keep their positions.
            rows.add(hours.toString());
            if (w.getFuture() != null) {
                for (FutureBean f : w.getFuture()) {
                    // Adds one row per coming day, such as "Mon 05-06  Cloudy/Rain  12~20℃".
                    // Values are concatenated as received, so a missing one prints as "null".
                    rows.add(f.getWeek() + " " + f.getDate() + "  " + f.getWeather_day() + "/" + f.getWeather_night()
                            + "  " + f.getTemp_night() + "~" + f.getTemp_day() + "℃");
                }
            }
            if (w.getAir_quality() != null) rows.add("空气质量 " + w.getAir_quality().getStatus() + " " + w.getAir_quality().getIndex());
            if (w.getAlerts() != null) {
                // Adds one row per alert, showing its title only.
                for (Alert a : w.getAlerts()) rows.add(a.getAlert_title());
            }
        }
        if (constellation != null) rows.add(constellation.getName() + "  " + constellation.getSummary());
        // Added only once a refresh time is set. It shows month-day and hour:minute in the default
        // time zone, followed by the update label.
        if (refreshTime > 0) rows.add(new SimpleDateFormat("MM-dd HH:mm 更新", Locale.CHINA).format(new Date(refreshTime)));
        // Inserted last, so adPosition counts the content rows. min clamps it: adPosition 4 with 3
        // rows appends the ad at index 3.
        if (adBean.isShowAd() && adActive) rows.add(Math.min(adPosition, rows.size()), adText());
        notifyDataSetChanged();
    }

    private String adText() {
        // Type 1 with own ad data shows that ad's URL. Anything else uses the first DSP ad, or the
        // bare label when that list is null or empty.
        if (adBean.getShowAdType() == 1 && adBean.getOwnADData() != null) return "广告 " + adBean.getOwnADData().getUrl();
        List<DSPAdBean.DataBean> ads = adBean.getDspBean();
        return ads == null || ads.isEmpty() ? "广告" : "广告 " + ads.get(0).getUrl();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView, which every row made here is.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        view.setPadding(32, 24, 32, 24);
        // Text comes from rows, so the view shows the list as of the last buildRows.
        view.setText(rows.get(position));
        return view;
    }
}
