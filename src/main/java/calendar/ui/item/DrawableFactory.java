/*
 * Contract for producing a drawable for a calendar date at a requested width and height.
 */
package calendar.ui.item;

import core.calendar.model.CalendarDate;

import android.graphics.drawable.Drawable;

public interface DrawableFactory {
	Drawable loadDrawable(CalendarDate date, int width, int height);
}
