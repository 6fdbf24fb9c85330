/*
 * Returns a new drawable on each call that paints solid white, using neither the date nor the
 * width and height it is given.
 */
package calendar.ui.item;

import core.calendar.model.CalendarDate;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SolidColorDrawableFactory implements DrawableFactory {
	@Override
	public Drawable loadDrawable(CalendarDate date, int width, int height) {
		return new Drawable() {
			@Override
			public void draw(@NonNull Canvas canvas) {
				// drawColor fills the canvas's whole clip area, so the bounds set on the drawable
				// do not limit what it paints.
				canvas.drawColor(Color.WHITE);
			}

			@SuppressLint("WrongConstant")
			@Override
			public int getOpacity() {
				return 0;
			}

			@Override
			public void setAlpha(int alpha) {

			}

			@Override
			public void setColorFilter(@Nullable ColorFilter colorFilter) {
			}
		};
	}
}
