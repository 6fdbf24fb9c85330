/*
 * Lets the user reorder grid items by long-pressing one and dragging it. The pressed cell is
 * copied into a bitmap in a floating window that follows the finger, while neighbouring cells
 * slide with animations to open a gap at the target cell. dispatchTouchEvent records each press
 * and installs the long-click listener that starts a drag. onTouchEvent then moves the floating
 * copy, animates the cells between startPosition and the cell under the finger, and removes the
 * copy on release. When the target cell's animation ends, the dragged TabBean is moved inside the
 * DragAdapter's dataList and the adapter is refreshed.
 */
package com.selritro.weather.information.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritro.weather.R;
import com.selritro.weather.information.adapter.DragAdapter;
import com.selritro.weather.information.bean.TabBean;

public class DragGridView extends GridView {
    private Vibrator vibrator;
    private int itemWidth;
    private int itemCount;
    private int itemHeight;
    public int downX;
    public int downY;
    public int touchX;
    public int touchY;
    /**
     * Position of the cell being dragged. It is set on long press and, after a slide finishes, set
     * to the cell's new location.
     */
    public int dragPosition;
    public DragGridView(Context context) {
        super(context);
        init(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * Converts dp to pixels with the display density, rounding to the nearest whole pixel: 15 dp
     * at density 2.0 gives (int)(30 + 0.5) = 30.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    private void init(Context context){
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Field initializers have already run at this point, so moveOffsetX is still 15 and is
        // turned into pixels here; moveOffsetY keeps its raw value of 15.
        moveOffsetX = dip2px(context, this.moveOffsetX);

    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size lets the grid measure every row and take their
        // full height instead of scrolling within a bounded height. Shifting by 2 keeps the size
        // inside the bits a MeasureSpec leaves beside its mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each press is recorded before the children handle it, so the long-click listener
        // installed next works with the coordinates of the press that triggers it.
        if ((ev.getAction() == ev.ACTION_DOWN)) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
            setOnItemClickListener(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Floating ImageView shown through the WindowManager during a drag. It is null when no drag is
     * running, and then onTouchEvent falls through to default handling.
     */
    View dragView = null;
    private int animatedPosition;
    private ViewGroup dragItem = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams dragParams = null;
    /**
     * The slide loop divides positions by this to find a cell's row; for example, position 5 / 4
     * gives row 1.
     */
    private int numColumns = 4;
    int dragOffsetX;
    int dragOffsetY;
    int startPosition;
    int endPosition;
    /**
     * toString of the animation started for endPosition. onAnimationEnd compares against it so
     * that only the target cell's slide commits the reorder.
     */
    String animationId;
    /**
     * True from the start of a slide until the committing animation ends. While it is set, move
     * events only reposition the floating copy and start no new slides.
     */
    boolean isAnimating = false;
    /**
     * The floating copy is 1.2 times the size of the cell, so a 200x150 bitmap becomes a 240x180
     * window.
     */
    double dragScale = 1.2;
    /**
     * Does nothing when no copy is shown, so it can run before a new copy is added and again on
     * every release.
     */
    final void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * Replaces the grid's long-click listener with one that captures this press's local and raw
     * coordinates.
     */
    public void setOnItemClickListener(MotionEvent ev){
        final float eventX = ev.getX();
        final float eventY = ev.getY();
        final float eventRawX = ev.getRawX();
        final float eventRawY = ev.getRawY();
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
                final int x = (int) eventX;
                final int y= (int) eventY;
                startPosition = position;
                dragPosition = position;
                // Position 0 cannot be dragged. Returning false leaves the long press unhandled.
                if (startPosition < 1) return false;
                ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
                TextView text =  item.findViewById(R.id.text_item);
                text.setSelected(true);
                text.setEnabled(false);
                itemHeight = item.getHeight();
                itemWidth = item.getWidth();
                itemCount = getCount();
                if (dragPosition != AdapterView.INVALID_POSITION) {
                    // Offset of the touch point inside the cell, so the floating copy keeps the
                    // same grip. A touch 40 px right of the cell's left edge places the window 40
                    // px left of the raw touch x.
                    dragOffsetX = touchX - item.getLeft();
                    dragOffsetY = touchY - item.getTop();
                    dragItem = item;

                    // The drawing cache is rebuilt and then copied, so the bitmap shows the cell
                    // in its current selected, disabled look and outlives the cache.
                    item.destroyDrawingCache();
                    item.setDrawingCacheEnabled(true);
                    Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
                    vibrator.vibrate(50);
                    removeDragView();
                    int xPos = (int) eventRawX;
                    int yPos = (int) eventRawY;
                    dragParams = new WindowManager.LayoutParams();
                    dragParams.gravity = Gravity.TOP | Gravity.LEFT;
                    dragParams.x = xPos - dragOffsetX;
                    dragParams.y = yPos - dragOffsetY;

                    dragParams.width = (int) (dragScale * bm.getWidth());
                    dragParams.height = (int) (dragScale * bm.getHeight());

                    // Not focusable and not touchable, so the overlay never takes input. Move and
                    // up events keep reaching this grid while the copy floats above it.
                    dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

                    dragParams.format = PixelFormat.TRANSLUCENT;
                    dragParams.windowAnimations = 0;

                    ImageView iv = new ImageView(getContext());
                    iv.setImageBitmap(bm);

                    windowManager = (WindowManager) getContext()
                            .getSystemService(Context.WINDOW_SERVICE);//"window"
                    windowManager.addView(iv, dragParams);
                    dragView = iv;
                    DragAdapter adapter =  ((DragAdapter)getAdapter());
                    adapter.editState = false;
                    // The original cell is hidden so that only the floating copy is seen.
                    item.setVisibility(View.INVISIBLE);
                    isAnimating = false;
                    return true;
                }
                return false;
            }
        });
    }
    private int moveOffsetX = 15;
    private int moveOffsetY = 15;

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // With no floating copy, the event gets ordinary GridView handling, such as scrolling and
        // clicks.
        if (dragView == null || dragPosition == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                touchX = (int) ev.getX();
                downY = (int) ev.getY();
                touchY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x1 = (int) ev.getRawX();
                int y1 = (int) ev.getRawY();
                if (dragView != null) {
                    // While moving, the copy is drawn translucent and follows the raw screen
                    // position minus the grip offset.
                    dragParams.alpha = 0.6f;
                    dragParams.x = x1 - dragOffsetX;
                    dragParams.y = y1 - dragOffsetY;
                    windowManager.updateViewLayout(dragView, dragParams);
                }
                // A slide starts only when none is running. pointToPosition works in the grid's
                // own x and y.
                if (!isAnimating) {
                    int position = pointToPosition(x, y);
                    // Position 0, a point outside any cell, or the cell already being dragged
                    // starts nothing.
                    if (position <= 0 || position == AdapterView.INVALID_POSITION) break;
                    if (position == dragPosition) break;
                    endPosition = position;
                    // Each new slide is worked out from startPosition, the cell's committed
                    // location.
                    if (dragPosition != startPosition) {
                        dragPosition = startPosition;
                    }
                    int moveCount = 0;
                    if (dragPosition == startPosition || dragPosition != position) {
                        // The count is negative when the finger is over an earlier cell and
                        // positive over a later one. For example, a drag from 2 with the finger on
                        // 5 gives 3 cells to shift.
                        moveCount = position - dragPosition;
                    }
                    if (moveCount == 0) break;
                    int moveCountAbs = Math.abs(moveCount);
                    int movePosition = dragPosition;
                    if (position == movePosition) break;

                    /**
                     * 从 dragPosition 到 position 位置是被拖动view要去的位置
                     * 从startPosition到  position-moveCount（不包括） position+1（不包括）到 (itemCount -1) 是不动的view
                     */
                    ViewGroup moveView = (ViewGroup) getChildAt(movePosition);
                    // The cell at movePosition stays hidden while the others slide.
                    moveView.setVisibility(View.INVISIBLE);
                    float x_vlaue = 0;
                    float y_value = 0;
                    // Slide distance in units of each view's own size: one item width plus a gap
                    // of moveOffsetX. A 30 px gap and 200 px items give 30/200 + 1 = 1.15. y_value
                    // is worked out the same way in heights.
                    x_vlaue += moveOffsetX;
                    x_vlaue /= itemWidth;
                    x_vlaue++;
                    y_value += moveOffsetY;
                    y_value /= itemHeight;
                    y_value++;
                    Log.d("x_vlaue", "x_vlaue = " + x_vlaue);
                    for (int i = 0; i < moveCountAbs; i++) {
                        boolean changeLine = false;
                        float toXDelta = 0;
                        float toYDelta = 0;
                        // When the item moves earlier, the cells from dragPosition-1 down to the
                        // target shift one place right. A cell whose index+1 is divisible by 4
                        // wraps instead, moving -3 widths and one row down. Tracing a drag from 5
                        // to 2: cell 4 moves right; cell 3 changes row and 4 % 4 == 0, so it
                        // wraps; cell 2 changes row but 3 % 4 != 0, so it moves right.
                        if (moveCount <= 0) {
                            animatedPosition = dragPosition - i - 1;
                            toXDelta = x_vlaue;
                            toYDelta = 0;
                            changeLine = (dragPosition / numColumns) != (animatedPosition /numColumns) ? true : false;
                            if (changeLine) {
                                int indexAnimation = animatedPosition+1;
                                if (indexAnimation % 4 == 0) {
                                    toXDelta = -3*x_vlaue;
                                    toYDelta = y_value;
                                }
                            }
                        } else {
                            // When the item moves later, the cells from dragPosition+1 up to the
                            // target shift left. A cell whose index is divisible by 4 wraps up to
                            // the end of the row above instead. Tracing a drag from 2 to 5: cell 3
                            // moves left, cell 4 wraps with +3 widths and one row up, and cell 5
                            // moves left.
                            animatedPosition = dragPosition + i + 1;
                            toXDelta = -x_vlaue;
                            toYDelta = 0;
                            changeLine = (dragPosition / numColumns) != (animatedPosition /numColumns) ? true:false;
                            if (changeLine) {
                                int indexAnimation = animatedPosition;
                                if (indexAnimation % 4 == 0) {
                                    toXDelta = 3*x_vlaue;
                                    toYDelta = -y_value;
                                }
                            }
                        }
                        ViewGroup moveViewGroup = (ViewGroup) getChildAt(animatedPosition);

                        TranslateAnimation moveAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, toXDelta,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, toYDelta);
                        // FillAfter keeps each cell at its slid spot after the 300 ms animation,
                        // until the adapter redraws the cells.
                        moveAnimation.setFillAfter(true);
                        moveAnimation.setDuration(300);
                        moveViewGroup.startAnimation(moveAnimation);
                        if (animatedPosition == endPosition) {
                            animationId = moveAnimation.toString();
                        }
                        moveAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                isAnimating = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Only the target cell's animation commits the move; the other
                                // animations end with no effect.
                                if (animation.toString()
                                        .equalsIgnoreCase(animationId)) {
                                    DragAdapter adapter = ((DragAdapter) getAdapter());
                                    int startPostion = startPosition;
                                    int endPosition = DragGridView.this.endPosition;
                                    adapter.dropPosition = endPosition;
                                    TabBean item = adapter.getTabItem(startPostion);
                                    Log.d("DragAdapter", "startPostion=" + startPostion + ";endPosition=" + endPosition);
                                    // The item is moved by inserting it first and removing it
                                    // second. Tracing [a,b,c,d,e,f,g] from 2 to 5: adding c at 6
                                    // and then removing index 2 gives [a,b,d,e,f,c,g]. Tracing
                                    // from 5 to 2: adding f at 2 pushes the old f to index 6, and
                                    // removing 6 gives [a,b,f,c,d,e,g].
                                    if (endPosition >= 0 && startPostion >= 0) {
                                        // 直接判断起始位置跟终点位置，来决定是+1还是-1；
                                        if (startPostion < endPosition) {
                                            adapter.dataList.add(endPosition + 1, item);
                                            adapter.dataList.remove(startPostion);
                                        } else {
                                            adapter.dataList.add(endPosition, item);
                                            adapter.dataList.remove(startPostion + 1);
                                        }
                                        adapter.changed = true;
                                        adapter.edit = true;
                                        adapter.notifyDataSetChanged();
                                        adapter.hideDeleteImage();
                                    }
                                    // The drop location becomes the base for later slides in the
                                    // same drag, and clearing isAnimating allows those slides to
                                    // start.
                                    startPosition = endPosition;
                                    dragPosition = endPosition;
                                    isAnimating = false;
                                }
                            }
                        });
                    }
                }

                pointToPosition(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel removes the overlay and sets the adapter back to editState
                // true. notifyDataSetChanged makes the grid ask the adapter for its cells again.
                removeDragView();
                // A slide still running keeps its endPosition: its end moves the item there.
                if (!isAnimating) {
                    endPosition = pointToPosition(x, y);
                }
                DragAdapter  adapter =  ((DragAdapter)getAdapter());
                adapter.editState = true;
                adapter.notifyDataSetChanged();
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(ev);

    }
}
