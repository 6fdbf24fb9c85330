/*
 * Builds the three pages of a share gallery from one weather bundle. Page 0 is a card for the
 * current hour and today, page 1 is a today-and-tomorrow card, and page 2 shows a supplied bitmap.
 * getView picks a builder by position and tags each page with its position; setShareBitmap later
 * uses that tag to find page 2 and swap its image in place. The first two builders choose day or
 * night artwork (hours 7 to 17 count as day) through shared helpers that turn a weather text, a
 * numeric weather code or an AQI string into a drawable id. A flag read once from the bundle in
 * the constructor decides which lists and indexes feed the first two pages, so the bundle's
 * contents must match that flag.
 */
package com.cyralin.weatherexpress.widget.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.util.Utils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.activity.ShareActivity;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.Air15dayBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.FutureBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.Today24Bean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.TomorrowBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.TomorrowHourBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;

import java.util.Calendar;
import java.util.List;

/**
 * Pager adapter with a fixed count of three pages. It never reuses convertView: each getView call
 * inflates a fresh layout, so page state lives only in the inflated views and in the adapter
 * fields below, which all pages share.
 */
public class ShareActivityAdapter extends RecyclingPagerAdapter {

    /**
     * Source of every text and image on the first two pages. It may be null; those pages then keep
     * their layout defaults, and only inflation, code-image sizing and the edit-button listener
     * still happen.
     */
    private WeatherBean weatherBean;
    private LayoutInflater inflater;
    /**
     * Screen size in pixels, read from the Activity window in the constructor. Both stay 0 when a
     * null context is passed. screenWidth sizes the code image on the first two pages.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Kept exactly as passed, possibly null. The edit click handler, every text lookup in the
     * background helpers, getWeekdayName and setShareBitmap read it, and setShareBitmap casts it
     * to ShareActivity.
     */
    private Context context;
    private boolean showLocate = false;
    /**
     * One edit-mode toggle for the whole adapter, not one per page. The today page's edit button
     * reads it to choose between opening and closing the note editor, then flips it.
     */
    private boolean editing = false;
    /**
     * Bitmap shown on page 2. It may be null until setShareBitmap supplies one, and it is read
     * each time page 2 is inflated.
     */
    private Bitmap shareBitmap;
    /**
     * Copied once from the bundle's isNeedDealData in the constructor and not re-read afterwards.
     * When true, the first two pages read tomorrow_hour, getTomorrow, future and a later air_15day
     * slot instead of today_24, getToday, air_quality and getTomorrow.
     */
    private boolean needDealData = false;

    /**
     * @param showLocate 是否显示定位图标
     */
    public ShareActivityAdapter(Context context, WeatherBean weatherBean, boolean showLocate, Bitmap bitmap) {
        // A non-null context must be an Activity, because the cast feeds the window's default
        // display size. With a null context, inflation falls back to the application context and
        // both screen sizes keep their zero default.
        if (context != null) {
            inflater = LayoutInflater.from(context);
            screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
            screenHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        } else {
            inflater = LayoutInflater.from(BaseApplication.getContext());
        }
        this.weatherBean = weatherBean;
        this.context = context;
        this.showLocate = showLocate;
        this.shareBitmap = bitmap;
        // A null bundle leaves needDealData false. The pages never read bundle data in that case
        // anyway, because every data step sits inside a non-null bundle check.
        if (weatherBean != null) {
            this.needDealData = weatherBean.isNeedDealData();
        }
    }

    /**
     * Replaces the page 2 image. With a context, the gallery is searched for the view tagged 2 and
     * its image view gets the new bitmap directly, without a rebuild. If that page is not inflated
     * at the moment, nothing on screen changes; the stored bitmap is used the next time page 2 is
     * built. Without a context, the adapter asks for a full data-set change instead.
     */
    public void setShareBitmap (Bitmap bitmap) {
        this.shareBitmap = bitmap;
        if (context != null) {
            // findViewWithTag compares tags with equals, so the autoboxed Integer 2 matches the
            // Integer tag that getView stored for position 2. The context must be a ShareActivity
            // for this cast to succeed.
            View page = ((ShareActivity)context).getGalleryView().findViewWithTag(2);
            if (page != null) {
                ((ImageView) page.findViewById(R.id.iv_share_view)).setImageBitmap(bitmap);
            }
        } else {
            // This path touches no views. It asks for a rebuild, and the page 2 built afterwards
            // reads the new shareBitmap inside inflateThirdDayView.
            notifyDataSetChanged();
        }
    }

    /**
     * Ignores any recycled convertView and inflates a new page every time, because each position
     * has its own layout. Only positions 0, 1 and 2 arrive here, since getCount returns 3.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            convertView = inflateTodayView();
        } else if (position == 1) {
            convertView = inflateTwoDayView();
        } else if (position == 2) {
            convertView = inflateThirdDayView();
        }
        // The position tag is the key setShareBitmap uses to find page 2. Dropping it would stop
        // the in-place bitmap swap from finding the page.
        convertView.setTag(position);
        return convertView;
    }

    /**
     * Builds page 0. It sets the city and location pin, a day or night background picked from the
     * current-hour weather text, and the current-hour icon, temperature and description. It also
     * sets today's AQI badge, the weekday label, today's low~high range and an editable note that
     * the edit button toggles.
     */
    private View inflateTodayView() {
        View todayView = inflater.inflate(R.layout.share_weather_today_layout, null);
        View rlRoot = todayView.findViewById(R.id.rl_root);
        TextView tvCity = (TextView) todayView.findViewById(R.id.tv_city);
        ImageView ivShareBg = (ImageView) todayView.findViewById(R.id.iv_share_bg);
        ImageView ivWeatherIcon = (ImageView) todayView.findViewById(R.id.iv_weather_icon);
        TextView tvTemp = (TextView) todayView.findViewById(R.id.tv_temp);
        TextView tvTodayWeather = (TextView) todayView.findViewById(R.id.today_weather);
        ImageView ivAqi = (ImageView) todayView.findViewById(R.id.iv_air_aqi);
        ImageView ivLocate = (ImageView) todayView.findViewById(R.id.iv_locate);
        TextView tvWeek = (TextView) todayView.findViewById(R.id.tv_week);
        TextView tvTemps = (TextView) todayView.findViewById(R.id.tv_all_temp);
        TextView tvWeatherDesc = (TextView) todayView.findViewById(R.id.tv_weather_desc);
        // Declared final so the anonymous click listener can reach them. Each inflation of page 0
        // gets its own three views, but all of them share the adapter's single editing flag.
        final ImageView ivEditText = (ImageView) todayView.findViewById(R.id.iv_edit_text);
        final TextView tvEditText = (TextView) todayView.findViewById(R.id.tv_edit_text);
        final EditText editText = (EditText) todayView.findViewById(R.id.et_edit_text);
        ImageView ivErWeima = (ImageView) todayView.findViewById(R.id.iv_erweima);
        // The cast requires the code image's parent in share_weather_today_layout to be a
        // RelativeLayout. The height is a fixed fraction of the screen width in integer math: a
        // width of 1080 gives 1080*2/15 = 144 pixels, and a width of 0 gives 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivErWeima.getLayoutParams();
        layoutParams.height = screenWidth * 2 / 15;
        ivErWeima.setLayoutParams(layoutParams);

        // Two-state toggle on the editing flag. The first click hides the note label, shows the
        // EditText and focuses it. The second click hides the keyboard, swaps the two views back,
        // and copies the typed text into the label, or restores the fixed hint when nothing was
        // typed.
        ivEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editing) {
                    editing = true;
                    tvEditText.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                } else {
                    editing = false;
                    // Uses the adapter's stored context to get the input method service, not the
                    // clicked view's context.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    tvEditText.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                    editText.clearFocus();
                    // TextUtils.isEmpty treats null and zero length alike, so an untouched or
                    // fully cleared field brings back the default hint.
                    if (TextUtils.isEmpty(editText.getText())) {
                      tvEditText.setText("可用50字记录每次的分享");
                    } else {
                        tvEditText.setText(editText.getText());
                    }
                }
            }
        });

        if (weatherBean != null) {
            // On this page the pin visibility is set only inside the bundle check, so with a null
            // bundle the pin keeps whatever visibility the layout gives it.
            if (showLocate) {
                ivLocate.setVisibility(View.VISIBLE);
            } else {
                ivLocate.setVisibility(View.GONE);
            }
            tvCity.setText(weatherBean.getName());
            // Hours 7 through 17 count as day; 6 and 18 fall into night. The same hour indexes the
            // hourly lists below, so a list needs at least hour+1 entries: at 14:00 it needs 15.
            int hour = Utils.getCurrentHour();
            if (hour > 6 && hour < 18) {
                // The container gets the card background and the large image gets the share
                // background. Both are keyed by the text getCurrentWeather returns for the current
                // hour, through the day or night helper pair.
                rlRoot.setBackgroundResource(getDayIconBgRes(getCurrentWeather(weatherBean)));
                ivShareBg.setImageResource(getDayBgRes(getCurrentWeather(weatherBean)));
            } else {
                rlRoot.setBackgroundResource(getNightIconBgRes(getCurrentWeather(weatherBean)));
                ivShareBg.setImageResource(getNightBgRes(getCurrentWeather(weatherBean)));
            }
            // With the flag set, the current hour comes from tomorrow_hour, and today's AQI and
            // temperature range come from the getTomorrow record. Without it, they come from
            // today_24, air_quality and getToday.
            if (needDealData) {
                // 当前的天气，现在的数据是根据获取预报的数据处理而来的
                if (weatherBean.getTomorrow_hour() != null && weatherBean.getTomorrow_hour().size() > hour) {
                    // A size greater than hour keeps the get in range. A shorter list, or a null
                    // slot, leaves the icon, temperature and description at their layout defaults.
                    TomorrowHourBean tomorrowHourBean = weatherBean.getTomorrow_hour().get(hour);
                    if (tomorrowHourBean != null) {
                        String icon = tomorrowHourBean.getIcon();
                        // 32 is the fallback code. A null or non-numeric icon throws inside
                        // parseInt, the empty catch swallows the exception, and 32 remains, which
                        // the mid-icon helpers map to the sunny image.
                        int weatherCode = 32;
                        try {
                            weatherCode = Integer.parseInt(icon);
                        } catch (Exception e) {

                        }
                        if (hour > 6 && hour < 18) {
                            ivWeatherIcon.setImageResource(getDayMidBgRes(weatherCode));
                        } else {
                            ivWeatherIcon.setImageResource(getNightMidBgRes(weatherCode));
                        }
                        // Appends a degree sign to whatever getTemp returns: 23 becomes 23°.
                        tvTemp.setText(tomorrowHourBean.getTemp() + "°"); //实时气温
                        tvTodayWeather.setText("当前" + tomorrowHourBean.getWeather());
                    }
                }
                //今日天气质量
                if (weatherBean.getTomorrow() != null) {
                    // Flagged bundles read today's AQI from the getTomorrow record. A missing
                    // record hides the badge; a record with an empty or non-numeric index still
                    // shows the badge with the excellent shape.
                    ivAqi.setBackgroundResource(getAirQualityBg(weatherBean.getTomorrow().getQuality_Index())); //空气质量
                } else {
                    ivAqi.setVisibility(View.GONE);
                }
            } else {
                //当前实时温度
                if (weatherBean.getToday_24() != null && weatherBean.getToday_24().size() > hour) {
                    // Same bounds rule as the flagged branch, checked here against today_24, with
                    // the same fallback code handling for the icon.
                    Today24Bean today24Bean = weatherBean.getToday_24().get(hour);
                    if (today24Bean != null) {
                        String icon = today24Bean.getIcon();
                        int weatherCode = 32;
                        try {
                            weatherCode = Integer.parseInt(icon);
                        } catch (Exception e) {

                        }
                        if (hour > 6 && hour < 18) {
                            ivWeatherIcon.setImageResource(getDayMidBgRes(weatherCode));
                        } else {
                            ivWeatherIcon.setImageResource(getNightMidBgRes(weatherCode));
                        }
                        tvTemp.setText(today24Bean.getTemp() + "°"); //实时气温
                        tvTodayWeather.setText("当前" + today24Bean.getWeather());
                    }
                }
                //今日天气质量
                if (weatherBean.getAir_quality() != null) {
                    // The index string goes through getAirQualityBg. An empty or non-numeric value
                    // still shows the badge with the default excellent shape rather than hiding
                    // it.
                    ivAqi.setBackgroundResource(getAirQualityBg(weatherBean.getAir_quality().getIndex())); //空气质量
                } else {
                    ivAqi.setVisibility(View.GONE);
                }
            }
            // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), which are
            // exactly the cases getWeekdayName switches on.
            Calendar calendar = Calendar.getInstance();
            int week = calendar.get(Calendar.DAY_OF_WEEK); //获得当前日期属于星期的哪一天
            tvWeek.setText("今天" + "·" + getWeekdayName(week)); //今天周几

            // The range puts the night temperature first, then the day temperature, joined by a
            // tilde: night 12 and day 20 give 12~20°. When the chosen day record is null, the
            // label keeps its layout text.
            if (needDealData) {
                //今日气温
                if (weatherBean.getTomorrow() != null) {
                    tvTemps.setText(weatherBean.getTomorrow().getTemp_night() + "~" + weatherBean.getTomorrow().getTemp_day() + "°");
                }
            } else {
                if (weatherBean.getToday() != null) {
                    tvTemps.setText(weatherBean.getToday().getTemp_night() + "~" + weatherBean.getToday().getTemp_day() + "°");
                }
            }
        }

        return todayView;
    }

    /**
     * Builds page 1. Its today panel uses the same current-hour logic as page 0, without the
     * temperature number. Its tomorrow panel is driven by a daily record whose separate day and
     * night fields are picked by the current hour.
     */
    private View inflateTwoDayView() {
        View twoDayView = inflater.inflate(R.layout.share_weather_twoday_layout, null);
        RelativeLayout todayRl = (RelativeLayout) twoDayView.findViewById(R.id.rl_today);
        ImageView ivOne = (ImageView) twoDayView.findViewById(R.id.iv_share_today_bg);
        ImageView day1 = (ImageView) twoDayView.findViewById(R.id.icon_today_weather);
        TextView tvDay1 = (TextView) twoDayView.findViewById(R.id.tv_today_weather);
        ImageView iv1Aqi = (ImageView) twoDayView.findViewById(R.id.iv_today_aqi);
        TextView tvWeek1 = (TextView) twoDayView.findViewById(R.id.tv_today_week);
        TextView tvTemp1 = (TextView) twoDayView.findViewById(R.id.tv_today_temp);
        RelativeLayout tomorrowRl = (RelativeLayout) twoDayView.findViewById(R.id.rl_tomorrow);
        ImageView ivSecond = (ImageView) twoDayView.findViewById(R.id.iv_share_tomorrow_bg);
        ImageView day2 = (ImageView) twoDayView.findViewById(R.id.icon_tomorrow_weather);
        TextView tvDay2 = (TextView) twoDayView.findViewById(R.id.tv_tomorrow_weather);
        ImageView iv2Aqi = (ImageView) twoDayView.findViewById(R.id.iv_tomorrow_aqi);
        TextView tvWeek2 = (TextView) twoDayView.findViewById(R.id.tv_tomorrow_week);
        TextView tvTemp2 = (TextView) twoDayView.findViewById(R.id.tv_tomorrow_temp);
        ImageView ivErWeima = (ImageView) twoDayView.findViewById(R.id.iv_erweima);
        TextView tvCity = (TextView) twoDayView.findViewById(R.id.tv_city);
        ImageView ivLocate = (ImageView) twoDayView.findViewById(R.id.iv_locate);

        // Here the cast requires the code image's parent in share_weather_twoday_layout to be a
        // LinearLayout. The sizing is the same width*2/15 rule as page 0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivErWeima.getLayoutParams();
        layoutParams.height = screenWidth * 2 / 15;
        ivErWeima.setLayoutParams(layoutParams);

        if (weatherBean != null) {
            if (showLocate) {
                ivLocate.setVisibility(View.VISIBLE);
            } else {
                ivLocate.setVisibility(View.GONE);
            }
            tvCity.setText(weatherBean.getName());
            int hour = Utils.getCurrentHour();
            // The today panel's backgrounds follow the same 7-to-17 daytime rule and current-hour
            // text as page 0.
            if (hour > 6 && hour < 18) {
                todayRl.setBackgroundResource(getDayIconBgRes(getCurrentWeather(weatherBean)));
                ivOne.setImageResource(getDayBgRes(getCurrentWeather(weatherBean)));
            } else {
                todayRl.setBackgroundResource(getNightIconBgRes(getCurrentWeather(weatherBean)));
                ivOne.setImageResource(getNightBgRes(getCurrentWeather(weatherBean)));
            }

            // Same source choice as page 0. With the flag set, the hourly slot comes from
            // tomorrow_hour and the AQI from getTomorrow.
            if (needDealData) {
                // 当前的天气，现在的数据是根据获取预报的数据处理而来的
                if (weatherBean.getTomorrow_hour() != null && weatherBean.getTomorrow_hour().size() > hour) {
                    TomorrowHourBean tomorrowHourBean = weatherBean.getTomorrow_hour().get(hour);
                    if (tomorrowHourBean != null) {
                        String icon = tomorrowHourBean.getIcon();
                        int weatherCode = 32;
                        try {
                            weatherCode = Integer.parseInt(icon);
                        } catch (Exception e) {

                        }
                        if (hour > 6 && hour < 18) {
                            day1.setImageResource(getDayMidBgRes(weatherCode));
                        } else {
                            day1.setImageResource(getNightMidBgRes(weatherCode));
                        }
                        // This panel shows only the current description. The hourly temperature
                        // that page 0 displays is not placed here.
                        tvDay1.setText("当前" + tomorrowHourBean.getWeather());
                    }
                }
                //今日天气质量
                if (weatherBean.getTomorrow() != null) {
                    // Same today-AQI source as page 0. A missing record hides this panel's badge.
                    iv1Aqi.setBackgroundResource(getAirQualityBg(weatherBean.getTomorrow().getQuality_Index())); //空气质量
                } else {
                    iv1Aqi.setVisibility(View.GONE);
                }
            } else {
                //当前实时天气
                if (weatherBean.getToday_24() != null && weatherBean.getToday_24().size() > hour) {
                    Today24Bean today24Bean = weatherBean.getToday_24().get(hour);
                    if (today24Bean != null) {
                        String icon = today24Bean.getIcon();
                        int weatherCode = 32;
                        try {
                            weatherCode = Integer.parseInt(icon);
                        } catch (Exception e) {

                        }
                        if (hour > 6 && hour < 18) {
                            day1.setImageResource(getDayMidBgRes(weatherCode));
                        } else {
                            day1.setImageResource(getNightMidBgRes(weatherCode));
                        }
                        tvDay1.setText("当前" + today24Bean.getWeather());
                    }
                }
                //今日天气质量
                if (weatherBean.getAir_quality() != null) {
                    iv1Aqi.setBackgroundResource(getAirQualityBg(weatherBean.getAir_quality().getIndex())); //空气质量
                } else {
                    iv1Aqi.setVisibility(View.GONE);
                }
            }
            Calendar calendar = Calendar.getInstance();
            int week = calendar.get(Calendar.DAY_OF_WEEK); //获得当前日期属于星期的哪一天
            tvWeek1.setText("今天" + "·" + getWeekdayName(week)); //今天周几
            if (needDealData) {
                //今日气温
                if (weatherBean.getTomorrow() != null) {
                    tvTemp1.setText(weatherBean.getTomorrow().getTemp_night() + "~" + weatherBean.getTomorrow().getTemp_day() + "°");
                }
            } else {
                if (weatherBean.getToday() != null) {
                    tvTemp1.setText(weatherBean.getToday().getTemp_night() + "~" + weatherBean.getToday().getTemp_day() + "°");
                }
            }

            // Tomorrow panel sources: flagged bundles read future slot 2 and air_15day slot 2, and
            // unflagged ones read getTomorrow and air_15day slot 1, so the flag moves every daily
            // source one slot later. When the needed record is missing, the whole tomorrow panel
            // keeps its layout defaults.
            if (needDealData) {
                // A size greater than 2 guarantees slot 2 exists, so at least three entries are
                // needed.
                if (weatherBean.getFuture() != null && weatherBean.getFuture().size() > 2) {
                    FutureBean futureBean = weatherBean.getFuture().get(2);
                    if (futureBean != null) {
                        // In daytime the background uses the day weather text, otherwise the night
                        // text. The two halves of one record can therefore produce different
                        // pictures depending on the hour.
                        if (hour > 6 && hour < 18) {
                            tomorrowRl.setBackgroundResource(getDayIconBgRes(futureBean.getWeather_day()));
                            ivSecond.setImageResource(getDayBgRes(futureBean.getWeather_day()));
                        } else {
                            tomorrowRl.setBackgroundResource(getNightIconBgRes(futureBean.getWeather_night()));
                            ivSecond.setImageResource(getNightBgRes(futureBean.getWeather_night()));
                        }
                        if (hour > 6 && hour < 18) {
                            // The icon uses the record's numeric day or night class field
                            // directly, not a parsed icon string as the current-hour icon does.
                            day2.setImageResource(getDayMidBgRes(futureBean.getDay_Class()));
                            tvDay2.setText(futureBean.getWeather_day());
                        } else {
                            // At night the description switches to the night text as well, so the
                            // text matches the night-class icon.
                            day2.setImageResource(getNightMidBgRes(futureBean.getNight_Class()));
                            tvDay2.setText(futureBean.getWeather_night());
                        }
                        // On a Saturday, week+1 is 8. getWeekdayName's default branch turns that
                        // into Sunday, so the tomorrow label still comes out right across the week
                        // boundary.
                        tvWeek2.setText("明天" + "·" + getWeekdayName(week + 1));
                        // Tomorrow's range joins night and day with a hyphen: night 8 and day 17
                        // give 8-17°, whereas today's range uses a tilde.
                        tvTemp2.setText(futureBean.getTemp_night() + "-" + futureBean.getTemp_day() + "°");
                        List<Air15dayBean> air15days = weatherBean.getAir_15day();
                        // The badge is hidden when the list is short or the slot is null. A
                        // present slot with an empty index still shows the excellent shape.
                        if (air15days != null && air15days.size() > 2 && air15days.get(2) != null) {
                            iv2Aqi.setBackgroundResource(getAirQualityBg(air15days.get(2).getQuality_Index())); //空气质量
                        } else {
                            iv2Aqi.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Unflagged bundles carry a dedicated tomorrow record, so no list index is needed
                // for the weather itself.
                if (weatherBean.getTomorrow() != null) {
                    TomorrowBean tomorrowBean = weatherBean.getTomorrow();
                    if (hour > 6 && hour < 18) {
                        tomorrowRl.setBackgroundResource(getDayIconBgRes(tomorrowBean.getWeather_day()));
                        ivSecond.setImageResource(getDayBgRes(tomorrowBean.getWeather_day()));
                    } else {
                        tomorrowRl.setBackgroundResource(getNightIconBgRes(tomorrowBean.getWeather_night()));
                        ivSecond.setImageResource(getNightBgRes(tomorrowBean.getWeather_night()));
                    }
                    if (hour > 6 && hour < 18) {
                        day2.setImageResource(getDayMidBgRes(tomorrowBean.getDay_Class()));
                        tvDay2.setText(tomorrowBean.getWeather_day());
                    } else {
                        day2.setImageResource(getNightMidBgRes(tomorrowBean.getNight_Class()));
                        tvDay2.setText(tomorrowBean.getWeather_night());
                    }
                    tvWeek2.setText("明天" + "·" + getWeekdayName(week + 1));
                    tvTemp2.setText(tomorrowBean.getTemp_night() + "-" + tomorrowBean.getTemp_day() + "°");
                    List<Air15dayBean> air15days = weatherBean.getAir_15day();
                    // A size greater than 1 makes slot 1 reachable, and the null check covers a
                    // slot that is present but holds no object.
                    if (air15days != null && air15days.size() > 1 && air15days.get(1) != null) {
                        iv2Aqi.setBackgroundResource(getAirQualityBg(air15days.get(1).getQuality_Index())); //空气质量
                    } else {
                        iv2Aqi.setVisibility(View.GONE);
                    }
                }
            }
        }
        return twoDayView;
    }

    /**
     * Builds page 2: the location pin and city name over the shareBitmap image. Unlike the other
     * pages, it sets the pin's visibility even when the bundle is null.
     */
    private View inflateThirdDayView() {
        View thirdDayView = inflater.inflate(R.layout.share_weather_third_layout, null);
        ImageView ivLocate = (ImageView) thirdDayView.findViewById(R.id.iv_locate);
        TextView tvCity = (TextView) thirdDayView.findViewById(R.id.tv_city);
        ImageView ivShareView = (ImageView) thirdDayView.findViewById(R.id.iv_share_view);
        if (showLocate) {
            ivLocate.setVisibility(View.VISIBLE);
        } else {
            ivLocate.setVisibility(View.GONE);
        }
        if (weatherBean != null) {
            tvCity.setText(weatherBean.getName());
        }
        // Reads the field at build time. A null bitmap leaves the image view empty until
        // setShareBitmap swaps one in or a rebuild runs.
        ivShareView.setImageBitmap(shareBitmap);
        return thirdDayView;
    }

    /**
     * Fixed at three pages. getView's dispatch and setShareBitmap's lookup of tag 2 both assume
     * positions 0 to 2.
     */
    @Override
    public int getCount() {
        return 3;
    }

    //*********************分割线*********************
    /**
     * 夜间，根据天气预报信息，获取背景图
     * @param weatherInfo
     */
    private int getNightBgRes(String weatherInfo) {
        // Large night background. The branches are tried in order and the first match wins, so the
        // contains checks catch any text that holds the overcast, lightning, weather_mai,
        // weather_sha or weather_fog string, unless an earlier exact match took it first. Null or
        // unmatched text keeps the cloudy-night default. Every test calls context.getString.
        int bgResId = R.drawable.bg_share_duoyun_night;
        if (weatherInfo != null) {
            // Exact matches against localized resource strings, so the incoming text must carry
            // exactly the wording the app's strings hold.
            if ( weatherInfo.equals (context.getString (R.string.weather_qing)) ) {
                bgResId = R.drawable.bg_share_sunny_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_cloudy))) {
                bgResId = R.drawable.bg_share_duoyun_night;
            } else if (weatherInfo.contains(context.getString(R.string.weather_overcast))) {
                bgResId = R.drawable.bg_share_overcast_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_leizhenyu))) {
                // The weather_leizhenyu, weather_leizhenyu_binbao and weather_lightning branches
                // use the same drawable by day and by night.
                bgResId = R.drawable.bg_share_leizhenyu;
            } else if (weatherInfo.equals(context.getString(R.string.weather_leizhenyu_binbao))) {
                bgResId = R.drawable.bg_share_leizhenyu;
            } else if (weatherInfo.contains(context.getString(R.string.weather_lightning))) {
                bgResId = R.drawable.bg_share_leizhenyu;
            } else if (weatherInfo.equals(context.getString(R.string.weather_zhenyu))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_xiaoyu))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_zhongyu))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_dayu))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_baoyu))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_dadaobaoyu))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_tedabaoyu))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_dongyu))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_xiaodaozhongyu))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_zhongdaodayu))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_dadaobaoyu))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_baoyudaodabaoyu))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_dabaoyudaoteda))) {
                bgResId = R.drawable.bg_share_rain_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_yujiaxue))) {
                bgResId = R.drawable.bg_share_snow_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_zhenxue))) {
                bgResId = R.drawable.bg_share_snow_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_xiaoxue))) {
                bgResId = R.drawable.bg_share_snow_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_zhongxue))) {
                bgResId = R.drawable.bg_share_snow_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_daxue))) {
                bgResId = R.drawable.bg_share_snow_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_baoxue))) {
                bgResId = R.drawable.bg_share_snow_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_xiaodaozhongxue))) {
                bgResId = R.drawable.bg_share_snow_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_zhongdaodaxue))) {
                bgResId = R.drawable.bg_share_snow_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_dadaobaoxue))) {
                bgResId = R.drawable.bg_share_snow_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_fuchen))) {
                bgResId = R.drawable.bg_share_wumai_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_yangsha))) {
                bgResId = R.drawable.bg_share_wumai_night;
            } else if (weatherInfo.equals(context.getString(R.string.weather_qiangshachenbao))) {
                bgResId = R.drawable.bg_share_wumai_night;
            } else if (weatherInfo.contains(context.getString(R.string.weather_mai))) {
                bgResId = R.drawable.bg_share_wumai_night;
            } else if (weatherInfo.contains (context.getString (R.string.weather_sha))) {
                bgResId = R.drawable.bg_share_wumai_night;
            } else if (weatherInfo.contains (context.getString (R.string.weather_fog))) {
                bgResId = R.drawable.bg_share_wu_night;
            }
        }
        return bgResId;
    }

    /**
     * 白天，根据天气预报信息，获取背景图
     * @param weatherInfo
     */
    private int getDayBgRes (String weatherInfo) {
        // Day counterpart of getNightBgRes, with the same tests in the same order; only the
        // drawables differ. Null or unmatched text keeps bg_share_duoyun.
        int bgResId = R.drawable.bg_share_duoyun;
        if (weatherInfo != null) {
            if ( weatherInfo.equals (context.getString (R.string.weather_qing)) ) {
                bgResId = R.drawable.bg_share_sunny;
            } else if (weatherInfo.equals(context.getString(R.string.weather_cloudy))) {
                bgResId = R.drawable.bg_share_duoyun;
            } else if (weatherInfo.contains(context.getString(R.string.weather_overcast))) {
                bgResId = R.drawable.bg_share_overcast;
            } else if (weatherInfo.equals(context.getString(R.string.weather_leizhenyu))) {
                bgResId = R.drawable.bg_share_leizhenyu;
            } else if (weatherInfo.equals(context.getString(R.string.weather_leizhenyu_binbao))) {
                bgResId = R.drawable.bg_share_leizhenyu;
            } else if (weatherInfo.contains(context.getString(R.string.weather_lightning))) {
                bgResId = R.drawable.bg_share_leizhenyu;
            } else if (weatherInfo.equals(context.getString(R.string.weather_zhenyu))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_xiaoyu))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_zhongyu))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_dayu))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_baoyu))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_dadaobaoyu))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_tedabaoyu))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_dongyu))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_xiaodaozhongyu))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_zhongdaodayu))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_dadaobaoyu))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_baoyudaodabaoyu))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_dabaoyudaoteda))) {
                bgResId = R.drawable.bg_share_rain;
            } else if (weatherInfo.equals(context.getString(R.string.weather_yujiaxue))) {
                bgResId = R.drawable.bg_share_snow;
            } else if (weatherInfo.equals(context.getString(R.string.weather_zhenxue))) {
                bgResId = R.drawable.bg_share_snow;
            } else if (weatherInfo.equals(context.getString(R.string.weather_xiaoxue))) {
                bgResId = R.drawable.bg_share_snow;
            } else if (weatherInfo.equals(context.getString(R.string.weather_zhongxue))) {
                bgResId = R.drawable.bg_share_snow;
            } else if (weatherInfo.equals(context.getString(R.string.weather_daxue))) {
                bgResId = R.drawable.bg_share_snow;
            } else if (weatherInfo.equals(context.getString(R.string.weather_baoxue))) {
                bgResId = R.drawable.bg_share_snow;
            } else if (weatherInfo.equals(context.getString(R.string.weather_xiaodaozhongxue))) {
                bgResId = R.drawable.bg_share_snow;
            } else if (weatherInfo.equals(context.getString(R.string.weather_zhongdaodaxue))) {
                bgResId = R.drawable.bg_share_snow;
            } else if (weatherInfo.equals(context.getString(R.string.weather_dadaobaoxue))) {
                bgResId = R.drawable.bg_share_snow;
            } else if (weatherInfo.equals(context.getString(R.string.weather_fuchen))) {
                bgResId = R.drawable.bg_share_wumai;
            } else if (weatherInfo.equals(context.getString(R.string.weather_yangsha))) {
                bgResId = R.drawable.bg_share_wumai;
            } else if (weatherInfo.equals(context.getString(R.string.weather_qiangshachenbao))) {
                bgResId = R.drawable.bg_share_wumai;
            } else if (weatherInfo.contains(context.getString(R.string.weather_mai))) {
                bgResId = R.drawable.bg_share_wumai;
            } else if (weatherInfo.contains (context.getString (R.string.weather_sha))) {
                bgResId = R.drawable.bg_share_wumai;
            } else if (weatherInfo.contains (context.getString (R.string.weather_fog))) {
                bgResId = R.drawable.bg_share_wu;
            }
        }
        return bgResId ;
    }

    /**
     * 白天，根据天气预报信息，获取背景图
     * @param w
     */
    private int getDayIconBgRes (String w) {
        // Container background by day. It uses the same texts in the same order as the
        // large-background helpers, but groups them more coarsely: all branches from
        // weather_zhenyu through weather_dabaoyudaoteda share w_bg_yu, and the snow-named ones
        // share w_bg_xue. Null or unmatched text keeps w_bg_duoyun.
        int bgResId = R.drawable.w_bg_duoyun;
        if (w != null) {
            if ( w.equals (context.getString (R.string.weather_qing)) ) {
                bgResId = R.drawable.w_bg_qing_day;
            } else if (w.equals(context.getString(R.string.weather_cloudy))) {
                bgResId = R.drawable.w_bg_duoyun;
            } else if (w.contains(context.getString(R.string.weather_overcast))) {
                bgResId = R.drawable.w_bg_yin;
            } else if (w.equals(context.getString(R.string.weather_leizhenyu))) {
                bgResId = R.drawable.w_bg_lei;
            } else if (w.equals(context.getString(R.string.weather_leizhenyu_binbao))) {
                bgResId = R.drawable.w_bg_lei;
            } else if (w.contains(context.getString(R.string.weather_lightning))) {
                bgResId = R.drawable.w_bg_lei;
            } else if (w.equals(context.getString(R.string.weather_zhenyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_xiaoyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_zhongyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_dayu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_baoyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_dadaobaoyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_tedabaoyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_dongyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_xiaodaozhongyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_zhongdaodayu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_dadaobaoyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_baoyudaodabaoyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_dabaoyudaoteda))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_yujiaxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_zhenxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_xiaoxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_zhongxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_daxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_baoxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_xiaodaozhongxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_zhongdaodaxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_dadaobaoxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_fuchen))) {
                bgResId = R.drawable.w_bg_mai;
            } else if (w.equals(context.getString(R.string.weather_yangsha))) {
                bgResId = R.drawable.w_bg_mai;
            } else if (w.equals(context.getString(R.string.weather_qiangshachenbao))) {
                bgResId = R.drawable.w_bg_mai;
            } else if (w.contains(context.getString(R.string.weather_mai))) {
                bgResId = R.drawable.w_bg_mai;
            } else if (w.contains (context.getString (R.string.weather_sha))) {
                bgResId = R.drawable.w_bg_mai;
            } else if (w.contains (context.getString (R.string.weather_fog))) {
                bgResId = R.drawable.w_bg_fog;
            }
        }
        return bgResId;
    }

    /**
     * 夜间，根据天气预报信息，获取背景图
     * @param w
     */
    private int getNightIconBgRes (String w) {
        // Container background at night. weather_qing, cloudy, overcast and the weather_mai,
        // weather_sha and dust-type branches get night drawables, while the w_bg_lei, w_bg_yu,
        // w_bg_xue and w_bg_fog groups reuse the day drawables. Null or unmatched text keeps
        // w_bg_duoyun_night.
        int bgResId = R.drawable.w_bg_duoyun_night;
        if (w != null) {
            if ( w.equals (context.getString (R.string.weather_qing)) ) {
                bgResId = R.drawable.w_bg_night;
            } else if (w.equals(context.getString(R.string.weather_cloudy))) {
                bgResId = R.drawable.w_bg_duoyun_night;
            } else if (w.contains(context.getString(R.string.weather_overcast))) {
                bgResId = R.drawable.w_bg_yin_night;
            } else if (w.equals(context.getString(R.string.weather_leizhenyu))) {
                bgResId = R.drawable.w_bg_lei;
            } else if (w.equals(context.getString(R.string.weather_leizhenyu_binbao))) {
                bgResId = R.drawable.w_bg_lei;
            } else if (w.contains(context.getString(R.string.weather_lightning))) {
                bgResId = R.drawable.w_bg_lei;
            } else if (w.equals(context.getString(R.string.weather_zhenyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_xiaoyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_zhongyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_dayu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_baoyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_dadaobaoyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_tedabaoyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_dongyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_xiaodaozhongyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_zhongdaodayu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_dadaobaoyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_baoyudaodabaoyu))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_dabaoyudaoteda))) {
                bgResId = R.drawable.w_bg_yu;
            } else if (w.equals(context.getString(R.string.weather_yujiaxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_zhenxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_xiaoxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_zhongxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_daxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_baoxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_xiaodaozhongxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_zhongdaodaxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_dadaobaoxue))) {
                bgResId = R.drawable.w_bg_xue;
            } else if (w.equals(context.getString(R.string.weather_fuchen))) {
                bgResId = R.drawable.w_bg_mai_night;
            } else if (w.equals(context.getString(R.string.weather_yangsha))) {
                bgResId = R.drawable.w_bg_mai_night;
            } else if (w.equals(context.getString(R.string.weather_qiangshachenbao))) {
                bgResId = R.drawable.w_bg_mai_night;
            } else if (w.contains(context.getString(R.string.weather_mai))) {
                bgResId = R.drawable.w_bg_mai_night;
            } else if (w.contains (context.getString (R.string.weather_sha))) {
                bgResId = R.drawable.w_bg_mai_night;
            } else if (w.contains (context.getString (R.string.weather_fog))) {
                bgResId = R.drawable.w_bg_fog;
            }
        }
        return bgResId;
    }


    /**
     * Returns the weather text for the current Calendar hour, taken from tomorrow_hour when the
     * flag is set and from today_24 otherwise. It returns an empty string when the bundle, list,
     * slot or text is missing, so callers never receive null. The hour comes from Calendar here,
     * separately from the Utils.getCurrentHour value the page builders use for indexing.
     */
    private String getCurrentWeather(WeatherBean bean) {
        String weather = "";
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (needDealData) {
            // The guards short-circuit in order: the size check protects get(hour), so at 23:00
            // the list needs 24 entries, and the null-slot check protects the getWeather call.
            if (bean != null && bean.getTomorrow_hour() != null && bean.getTomorrow_hour().size() > hour && bean.getTomorrow_hour().get(hour) != null) {
                String weatherInfo = bean.getTomorrow_hour().get(hour).getWeather();
                if (!TextUtils.isEmpty(weatherInfo)) {
                    weather = weatherInfo;
                }
            }
        } else {
            if (bean != null && bean.getToday_24() != null && bean.getToday_24().size() > hour && bean.getToday_24().get(hour) != null) {
                String weatherInfo = bean.getToday_24().get(hour).getWeather();
                if (!TextUtils.isEmpty(weatherInfo)) {
                    weather = weatherInfo;
                }
            }
        }
        return weather;
    }

    /**
     * 根据天气代码获得白天图标资源Id
     */
    public static int getDayMidBgRes(int type) {
        // Maps a numeric weather code to the mid-size day icon by exact match. Codes without a
        // branch, such as 99, fall to the final else and get the sunny icon, so the starting value
        // set here is always overwritten. It is static, so it needs no adapter instance or
        // context.
        int classify = R.drawable.bg_dense_fog_mid;
        if (type == 10) {
            classify = R.drawable.bg_yujiaxue_mid;
        } else if (type == 11) {
            classify = R.drawable.bg_small_rain_mid;
        } else if (type == 12) {
            classify = R.drawable.bg_dayu_mid;
        } else if (type == 13) {
            classify = R.drawable.bg_small_snow_mid;
        } else if (type == 14) {
            classify = R.drawable.bg_daxue_mid;
        } else if (type == 16) {
            classify = R.drawable.bg_zhongxue_mid;
        } else if (type == 19) {
            classify = R.drawable.bg_fuchen_mid;
        } else if (type == 20) {
            // Codes 20 and 65 both give the dense-fog icon by day, and 26 and 28 both give the
            // cloudy icon.
            classify = R.drawable.bg_dense_fog_mid;
        } else if (type == 26) {
            classify = R.drawable.bg_cloudy_mid;
        } else if (type == 28) {
            classify = R.drawable.bg_cloudy_mid;
        } else if (type == 32) {//晴
            classify = R.drawable.bg_sunny_mid;
        } else if (type == 37) {
            classify = R.drawable.bg_leizhenyu_mid;
        } else if (type == 39) {
            classify = R.drawable.bg_zhenyu_mid;
        } else if (type == 40) {
            classify = R.drawable.bg_baoyu_mid;
        } else if (type == 41) {
            classify = R.drawable.bg_zhenxue_mid;
        } else if (type == 42) {
            classify = R.drawable.bg_baoxue_mid;
        } else if (type == 60) {
            classify = R.drawable.bg_baoyu_mid;
        } else if (type == 61) {
            classify = R.drawable.bg_dongyu_mid;
        } else if (type == 62) {
            classify = R.drawable.bg_yangsha_mid;
        } else if (type == 63) {
            classify = R.drawable.bg_qiangshachenbao_mid;
        } else if (type == 64) {
            classify = R.drawable.bg_zhongyu_mid;
        } else if (type == 65) {
            classify = R.drawable.bg_dense_fog_mid;
        } else {
            // 其他未知代码按晴显示
            classify = R.drawable.bg_sunny_mid;
        }
        return classify;
    }

    /**
     * 根据天气代码获得夜间图标资源Id
     */
    public int getNightMidBgRes (int type) {
        // Night version of the code lookup. It has no final else, so an unknown code such as 99
        // keeps bg_cloudy_night_mid rather than a sunny image. At night 26 and 28 differ: 26 gets
        // bg_overcasts_mid and 28 gets bg_cloudy_night_mid. Codes 10, 11, 12, 13, 14, 16, 37, 40,
        // 42, 60, 61, 64 and 65 reuse the day drawables.
        int classify = R.drawable.bg_cloudy_night_mid;
        if (type == 10) {
            classify = R.drawable.bg_yujiaxue_mid;
        } else if (type == 11) {
            classify = R.drawable.bg_small_rain_mid;
        } else if (type == 12) {
            classify = R.drawable.bg_dayu_mid;
        } else if (type == 13) {
            classify = R.drawable.bg_small_snow_mid;
        } else if (type == 14) {
            classify = R.drawable.bg_daxue_mid;
        } else if (type == 16) {
            classify = R.drawable.bg_zhongxue_mid;
        } else if (type == 19) {
            classify = R.drawable.bg_fuchen_night_mid;
        } else if (type == 20) {
            classify = R.drawable.bg_dense_fog_night_mid;
        } else if (type == 26) {
            classify = R.drawable.bg_overcasts_mid;
        } else if (type == 28) {
            classify = R.drawable.bg_cloudy_night_mid;
        } else if (type == 32) {//晴
            classify = R.drawable.bg_sunny_night_mid;
        } else if (type == 37) {
            classify = R.drawable.bg_leizhenyu_mid;
        } else if (type == 39) {
            classify = R.drawable.bg_zhenyu_night_mid;
        } else if (type == 40) {
            classify = R.drawable.bg_baoyu_mid;
        } else if (type == 41) {
            classify = R.drawable.bg_zhenxue_night_mid;
        } else if (type == 42) {
            classify = R.drawable.bg_baoxue_mid;
        } else if (type == 60) {
            classify = R.drawable.bg_baoyu_mid;
        } else if (type == 61) {
            classify = R.drawable.bg_dongyu_mid;
        } else if (type == 62) {
            classify = R.drawable.bg_yangsha_night_mid;
        } else if (type == 63) {
            classify = R.drawable.bg_qiangshachenbao_night_mid;
        } else if (type == 64) {
            classify = R.drawable.bg_zhongyu_mid;
        } else if (type == 65) {
            classify = R.drawable.bg_dense_fog_mid;
        }
        return classify;
    }

    // 获取空气质量的背景
    private int getAirQualityBg(String s) {
        // Buckets an AQI string into badge shapes, with each lower bound inclusive: 0-49
        // excellent, 50-99 good, 100-149 mild, 150-199 moderate, 200-299 severe, 300-499 serious,
        // and 500 or more super serious. For example, "120" parses to 120 and lands in mild. Null,
        // empty, non-numeric (the exception is printed and swallowed) and negative values all keep
        // the excellent default.
        int aqiResourceId = R.drawable.shape_air_excellent_bg;
        if (!TextUtils.isEmpty(s)) {
            try{
                int aqi = Integer.parseInt(s);
                if (0 <= aqi && aqi < 50){
                    aqiResourceId = R.drawable.shape_air_excellent_bg;
                }else if (50 <= aqi && aqi < 100){
                    aqiResourceId = R.drawable.shape_air_good_bg;
                }else if (100 <= aqi && aqi < 150){
                    aqiResourceId = R.drawable.shape_air_mild_bg;
                }else if (150 <= aqi && aqi < 200){
                    aqiResourceId = R.drawable.shape_air_moderate_bg;
                }else if (200 <= aqi && aqi < 300){
                    aqiResourceId = R.drawable.shape_air_severe_bg;
                }else if (300 <= aqi && aqi < 500){
                    aqiResourceId = R.drawable.shape_air_serious_bg;
                }else if (aqi >= 500){
                    aqiResourceId = R.drawable.shape_air_super_serious_bg;
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        return aqiResourceId;
    }

    /**
     * Maps Calendar DAY_OF_WEEK values 1 to 7 to localized weekday names. Any other value, such as
     * 8 from week+1 on a Saturday, takes the default branch and returns the Sunday name.
     */
    private String getWeekdayName (int week) {
        // Without a context, it returns the Monday name from the application context for every
        // input, whatever weekday was asked for.
        if (context == null) {
            return BaseApplication.getContext().getString (R.string.monday);
        }
        String weekName = "";
        switch (week) {
            case Calendar.SUNDAY :
                weekName = context.getString (R.string.sunday);
                break;
            case Calendar.MONDAY:
                weekName = context.getString (R.string.monday);
                break;
            case Calendar.TUESDAY:
                weekName = context.getString (R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekName = context.getString (R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                weekName = context.getString (R.string.thursday);
                break;
            case Calendar.FRIDAY:
                weekName = context.getString (R.string.friday);
                break;
            case Calendar.SATURDAY:
                weekName = context.getString (R.string.saturday);
                break;
            default:
                weekName = context.getString (R.string.sunday);
                break;
        }
        return weekName;
    }
    //*********************分割线*********************

}
