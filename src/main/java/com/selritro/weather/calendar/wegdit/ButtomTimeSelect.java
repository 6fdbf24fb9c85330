/*
 * Shows a date picker dialog anchored to the bottom of the screen. A GregorianLunarCalendarView
 * can be switched between Gregorian and lunar display, reset to today, then confirmed or
 * cancelled. The starting date comes from the constructor, else the saved bundle, else the current
 * time, and is applied in onActivityCreated to the layout inflated in onCreateView. On confirm the
 * picked date is clamped to years 1901 through 2099 and passed to onDateSelected; on cancel only
 * onFinish is called. The checkLunar flag is shared by the radio group and the today button so a
 * date reset keeps the chosen mode.
 */
package com.selritro.weather.calendar.wegdit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.necer.g.c_2;
import com.selritro.weather.R;
import com.selritro.weather.calendar.wegdit.data.CalendarDate;
import com.selritro.weather.calendar.wegdit.view.GregorianLunarCalendarView;

import java.util.Calendar;

import org.joda.time.LocalDate;

public  class ButtomTimeSelect extends DialogFragment implements View.OnClickListener {

    /**
     * Used when the framework recreates the fragment; calendar and listener then start null, so
     * the date must come back from the saved bundle.
     */
    public ButtomTimeSelect(){

    }

    GregorianLunarCalendarView calendarView;
    private TextView affirmButton;
    private TextView cancelButton;
    private RadioButton gregorianRadio;
    private RadioButton lunarRadio;
    private RadioGroup calendarGroup;
    ImageView todayView;
    /**
     * Holds the mode last picked in the radio group; false means Gregorian, matching the radio
     * checked during setup.
     */
    Boolean checkLunar = false;

    private Calendar calendar;
    private DateSelectListener listener;


    public ButtomTimeSelect(Calendar calendar,DateSelectListener listener){
        this.calendar = calendar;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true); //设置点击Dialog外部任意区域关闭Dialog
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 调整dialogFragment大小-用于固定到底部等
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the window background so only the inflated layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.public_buttom_time_select,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fragment built without a calendar reads the bundle, because a
        // constructor-supplied calendar is kept; if nothing was saved either, the current time is
        // used.
        if (calendar == null && savedInstanceState != null) {
            calendar = (Calendar) savedInstanceState.getSerializable("calendar");
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendarView = getView().findViewById(R.id.public_glc_view);
        calendarGroup = getView().findViewById(R.id.rg_calendar);
        affirmButton = getView().findViewById(R.id.public_bt_affirm);
        affirmButton.setOnClickListener(this);
        gregorianRadio = getView().findViewById(R.id.public_rb_gregorian);
        lunarRadio = getView().findViewById(R.id.public_rb_lunar);
        cancelButton = getView().findViewById(R.id.public_bt_cancle);
        todayView = getView().findViewById(R.id.iv_today);
        todayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.bytedance.applog.c.a_2.onClick(view);
                Log.w("lpb","checkLunar:"+checkLunar);
                // After the date is reset to now, the display mode is reapplied from checkLunar so
                // the Gregorian or lunar choice survives, and the icon hides itself.
                calendarView.setDate(Calendar.getInstance(),todayView);
                todayView.setVisibility(View.GONE);
                if(checkLunar){
                    calendarView.toLunarMode();
                }else{
                    calendarView.toGregorianMode();
                }

            }
        });
        // The today icon is hidden when c_2.m returns true for the starting date as a LocalDate,
        // and shown otherwise.
        if(c_2.m(LocalDate.fromDateFields(calendar.getTime()))){
            todayView.setVisibility(View.GONE);
        }else{
            todayView.setVisibility(View.VISIBLE);
        }
        Calendar cNow = this.calendar;
        /*设置当前日历按钮选择状态*/
            this.gregorianRadio.setChecked(true);
            calendarView.setDate(cNow, todayView);
            //根据选择的阳历或阴历切换日历显示
            calendarGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    com.bytedance.applog.c.a_2.onCheckedChanged(group, checkedId);
                    if(checkedId == R.id.public_rb_gregorian){
                        checkLunar = false;
                        calendarView.toGregorianMode();
                    }else if(checkedId == R.id.public_rb_lunar){
                        checkLunar = true;
                        calendarView.toLunarMode();
                    }
                }
            });
        cancelButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        com.bytedance.applog.c.a_2.onClick(v);
        switch (v.getId()) {
            case R.id.public_bt_affirm://界面点击确定按钮;
            CalendarDate tempDate = calendarView.getCalendarData().date;
                //限定好日期
                if (tempDate.get(Calendar.YEAR) > 2099) {
                    tempDate = new GregorianLunarCalendarView.DateHolder(2099, 12,31,true).date;}

                if (tempDate.get(Calendar.YEAR) < 1901) {
                    tempDate = new GregorianLunarCalendarView.DateHolder(1901, 1,1,true).date;}

                // The listener is null after recreation through the no-argument constructor; the
                // dialog still dismisses below.
                if(listener!=null){
                    listener.onDateSelected(tempDate);
                }
                Log.w("lpb","getSimpleGregorianDateString:"+tempDate.getSimpleGregorianDateString()+",getChineseDateString:"+tempDate.getChineseDateString());
                break;
            case R.id.public_bt_cancle://日历选择取消
                if(listener!=null){
                    listener.onFinish();
                }
            break;
            // Any other clicked view returns before dismiss, leaving the dialog open.
            default:
                return;
        }
        dismiss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onActivityCreated under the same key; only the calendar is
        // saved, not the listener.
        outState.putSerializable("calendar", calendar);
    }

    @Override
    public int getTheme() {
        return R.style.bottom_dialog_anima_style;
    }

    public interface DateSelectListener {
        void onDateSelected(Calendar calendar);
        /**
         * The empty default lets callers implement only onDateSelected; it is called from the
         * cancel button, not from a tap outside the dialog.
         */
        default void onFinish() {}
    }
}
