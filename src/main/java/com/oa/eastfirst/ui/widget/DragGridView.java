/*
 * Remembers the cell under the finger at touch down, and on release decides whether the gesture
 * was a drag. A drag needs dragable on, a hold of over 500 ms, different valid start and end
 * cells, and a CityGridAdapter, whose move then reorders the cells. Any other touch goes to normal
 * GridView handling.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oa.eastfirst.adapter.CityGridAdapter;

/** The saved cities' grid: when dragable, a long-pressed city dropped on another cell moves there. */
public class DragGridView extends GridView {
    /**
     * These are static, so each value is shared by every instance of the grid.
     */
    public static int itemCount;
    public static int cityCount;
    private boolean dragable;
    private int dragPosition = AdapterView.INVALID_POSITION;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // pointToPosition returns INVALID_POSITION when the touch lands between cells or
            // outside them.
            dragPosition = position;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && dragable && ev.getEventTime() - ev.getDownTime() > 500
                && dragPosition != AdapterView.INVALID_POSITION && position != AdapterView.INVALID_POSITION
                && position != dragPosition && getAdapter() instanceof CityGridAdapter) {
            ((CityGridAdapter) getAdapter()).move(dragPosition, position);
            dragPosition = AdapterView.INVALID_POSITION;
            // Returning here means GridView's own handling never sees this release, so it is not
            // treated as a tap on the target cell.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
