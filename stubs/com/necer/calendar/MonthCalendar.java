// Stand-in for NCalendar's (com.necer:ncalendar, not served) MonthCalendar: a month page of six
// weeks (Sunday first) with the days of the month and the days around it, the painter's text under
// each day number and its holiday marks; a tap selects a day, a horizontal swipe turns the month,
// jumpToToday and goTo move the selection. Only the members the app calls.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.InnerPainter;

import org.joda.time.LocalDate;

/**
 * Builds one fixed grid of six rows of seven cells, then rewrites every cell's texts, colors and
 * date in place through layoutMonth whenever the selection or the painter's marks change, and
 * reports each new selection to the listener. Unlike the real MonthCalendar, which pages month
 * views inside a ViewPager, this stub is a LinearLayout that holds a single month page.
 */
public class MonthCalendar extends LinearLayout {
    public static final int WEEKS = 6;

    private final InnerPainter painter = new InnerPainter();
    private final FrameLayout[] cells = new FrameLayout[WEEKS * 7];
    private final LocalDate[] cellDates = new LocalDate[WEEKS * 7];
    private LocalDate selected = new LocalDate();
    private OnCalendarChangedListener listener;
    private float downX;
    private float downY;
    private final int touchSlop;

    public MonthCalendar(Context context) {
        this(context, null);
    }

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int day = 0; day < 7; day++) {
                int index = week * 7 + day;
                FrameLayout cell = new FrameLayout(context);
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(VERTICAL);
                texts.setGravity(Gravity.CENTER);
                TextView number = new TextView(context);
                number.setGravity(Gravity.CENTER);
                number.setTextSize(17);
                TextView lunar = new TextView(context);
                lunar.setGravity(Gravity.CENTER);
                lunar.setTextSize(10);
                texts.addView(number);
                texts.addView(lunar);
                cell.addView(texts, new FrameLayout.LayoutParams(-1, -1));
                TextView mark = new TextView(context);
                mark.setTextSize(9);
                cell.addView(mark, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                cell.setOnClickListener(v -> onCellClick(index));
                row.addView(cell, new LayoutParams(0, (int) (52 * density), 1f));
                cells[index] = cell;
            }
            addView(row, new LayoutParams(-1, -2));
        }
        painter.setOnChanged(this::layoutMonth);
        layoutMonth();
    }

    public InnerPainter getCalendarPainter() {
        return painter;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
    }

    /** The selected day. */
    public LocalDate getSelectedDate() {
        return selected;
    }

    /** The date each cell shows, Sunday of the first week first. */
    public LocalDate getCellDate(int index) {
        return cellDates[index];
    }

    /** The cell of a date on the page shown, or null. */
    public FrameLayout getCell(LocalDate date) {
        for (int i = 0; i < cells.length; i++) if (cellDates[i].equals(date)) return cells[i];
        return null;
    }

    public void jumpToToday() {
        select(new LocalDate());
    }

    /** Selects the date (today when null) and shows its month. */
    public void goTo(LocalDate date) {
        select(date == null ? new LocalDate() : date);
    }

    /** The next month, its first day selected. */
    public void toNextPager() {
        select(selected.plusMonths(1).withDayOfMonth(1));
    }

    /** The previous month, its first day selected. */
    public void toLastPager() {
        select(selected.minusMonths(1).withDayOfMonth(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop
                && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            // A swipe turns the month only when the finger lifts, and the page does not animate.
            // The real ViewPager-based MonthCalendar instead follows the finger while it moves.
            case MotionEvent.ACTION_UP: {
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    if (dx < 0) toNextPager(); else toLastPager();
                }
                return true;
            }
            default:
                return true;
        }
    }

    private void onCellClick(int index) {
        select(cellDates[index]);
    }

    private void select(LocalDate date) {
        selected = date;
        layoutMonth();
        if (listener != null) {
            listener.onCalendarChange(this, date.getYear(), date.getMonthOfYear(), date);
        }
    }

    private void layoutMonth() {
        LocalDate first = selected.withDayOfMonth(1);
        // Sunday first: joda's day of week is 1 (Monday) … 7 (Sunday)
        LocalDate start = first.minusDays(first.getDayOfWeek() % 7);
        LocalDate today = new LocalDate();
        for (int i = 0; i < cells.length; i++) {
            LocalDate date = start.plusDays(i);
            cellDates[i] = date;
            FrameLayout cell = cells[i];
            LinearLayout texts = (LinearLayout) cell.getChildAt(0);
            TextView number = (TextView) texts.getChildAt(0);
            TextView lunar = (TextView) texts.getChildAt(1);
            TextView mark = (TextView) cell.getChildAt(1);
            boolean inMonth = date.getMonthOfYear() == first.getMonthOfYear();
            number.setText(String.valueOf(date.getDayOfMonth()));
            lunar.setText(painter.getLunarText(date));
            String dayMark = painter.getDayMark(date);
            mark.setText(dayMark);
            mark.setTextColor("休".equals(dayMark) ? Color.parseColor("#E03C3C") : Color.parseColor("#555555"));
            int color = inMonth ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB");
            number.setTextColor(date.equals(today) && inMonth ? Color.parseColor("#1E88E5") : color);
            number.setTypeface(date.equals(selected) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            lunar.setTextColor(color);
            cell.setSelected(date.equals(selected));
            cell.setBackgroundColor(date.equals(selected) ? Color.parseColor("#E3F0FD") : Color.TRANSPARENT);
            cell.setContentDescription(date.toString("yyyy-MM-dd"));
        }
    }
}
