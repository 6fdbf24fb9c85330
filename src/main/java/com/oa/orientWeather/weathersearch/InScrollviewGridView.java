/*
 * A GridView meant to sit inside a scrolling parent. It measures to the full height of its
 * content, and while scrollable is true it handles vertical drags itself without passing them to
 * GridView, so only taps reach the normal item-click handling.
 */
package com.oa.orientWeather.weathersearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class InScrollviewGridView extends GridView {  
	
	private boolean scrollable = true;
	private float downRawY;
	private boolean touchMoved;

	public InScrollviewGridView(Context context) {  
		super(context);  
	}  
	public InScrollviewGridView(Context context, AttributeSet attrs) {  
		super(context, attrs);  
	}  

	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {     
		// An AT_MOST spec with a huge size lets GridView lay out every row, so its height covers
		// all items rather than a scrolling window. The shift keeps the value inside the size bits
		// of a measure spec.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}  
	
	public void setScrollable(boolean scrollable){
		this.scrollable = scrollable;
		}
		
		public boolean isScrollable(){
			return scrollable;
		}
		
		@Override
		public void scrollTo(int x, int y) {
			if (!scrollable) {
				super.scrollTo(x, y);
			}
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// It never intercepts, so item views always see touches first.
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (!scrollable) {
				return super.onTouchEvent(ev);
			}
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchMoved = false;
				downRawY = ev.getRawY();
				return super.onTouchEvent(ev);
			case MotionEvent.ACTION_MOVE:
				float deltaY = Math.abs(ev.getRawY() - downRawY);
				// Distance is measured from the down point, not the previous move. For a down at
				// raw Y 100, a move to 110 gives 10 and clears touchMoved, while a move to 120
				// gives 20 and sets it.
				if (deltaY > 15) {
					touchMoved = true;
				} else {
					touchMoved = false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release after a drag is swallowed, so no item click fires. MOVE events never
				// reach GridView, which keeps the grid from scrolling itself.
				if (!touchMoved) {
					return super.onTouchEvent(ev);
				}
			}
			return touchMoved;
		}
		
}
