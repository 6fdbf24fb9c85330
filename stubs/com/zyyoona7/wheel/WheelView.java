// Stand-in for zyyoona7's WheelView (com.zyyoona7:wheelview, on JCenter only, not served): a
// vertical picker of items. Shows the selected item with its neighbours above and below; dragging
// up or down moves the selection one item per row height.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {
    private static final int VISIBLE_ROWS = 5;

    private final List<T> data = new ArrayList<>();
    private int selectedPosition = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private float downY;
    private int downPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Row height, text size and the five visible rows are fixed in this stub, and attrs only
        // reaches View, unlike the library's WheelView, which takes these from its XML attributes.
        rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    /** Replaces the items; the selection moves to the first item. */
    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        selectedPosition = 0;
        invalidate();
    }

    public List<T> getData() {
        return new ArrayList<>(data);
    }

    /** Selects the item at position, kept inside the list. */
    public void setSelectedItemPosition(int position) {
        selectedPosition = data.isEmpty() ? 0 : Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /** The selected item, null when there are no items. */
    public T getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float textOffset = (paint.descent() + paint.ascent()) / 2f;
        for (int offset = -VISIBLE_ROWS / 2; offset <= VISIBLE_ROWS / 2; offset++) {
            int index = selectedPosition + offset;
            if (index < 0 || index >= data.size()) continue;
            paint.setColor(offset == 0 ? Color.parseColor("#222222") : Color.parseColor("#AAAAAA"));
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, centerY + offset * rowHeight - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = selectedPosition;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // In this stub the selection follows the finger in whole rows and stops when the
                // finger lifts, unlike the library's WheelView, which also flings with inertia
                // after release.
                int rows = Math.round((downY - event.getY()) / rowHeight);
                setSelectedItemPosition(downPosition + rows);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
