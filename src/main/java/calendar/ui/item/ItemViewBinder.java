package calendar.ui.item;

import core.calendar.model.CalendarDate;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 绑定日历日期显示
 */
public abstract class ItemViewBinder {
	/**
	 * 创建视图
	 * @param context context
	 * @return View
	 */
	public abstract View createView(Context context);

	/**
	 * 准备视图
	 * @param view view
	 * @param date date
	 * @param selectedDates selectedDates
	 */
	public abstract void prepareView(View view, CalendarDate date, List<CalendarDate> selectedDates);

	/**
	 * 绑定视图
	 * @param view view
	 * @param date date
	 * @param selectedDates selectedDates
	 */
	public abstract void bindView(View view, CalendarDate date, List<CalendarDate> selectedDates);

	/**
	 * 更新视图
	 * @param view view
	 * @param date date
	 * @param selectedDates selectedDates
	 */
	public abstract void updateView(View view, CalendarDate date, List<CalendarDate> selectedDates);

	/**
	 * 视图被回收时调用,默认不做任何处理
	 * @param view view
	 * @param date date
	 */
	public void onViewRecycled(View view, CalendarDate date) {}
}
