/*
 * Turns a grid into a reorderable list: the user long-presses an item and drags an enlarged,
 * translucent snapshot of it around the screen, while the cells in between slide over to make
 * room. A touch-down seen in onInterceptTouchEvent installs a long-press listener that holds that
 * press's coordinates. The long press records the grabbed cell's size and the grid's row and
 * column counts, hides the drop item through the adapter, and adds the snapshot to the
 * WindowManager. While the snapshot exists, onTouchEvent moves it and starts shift animations. The
 * end of the animation tagged for the target cell calls the adapter's exchange. Lifting or
 * cancelling removes the snapshot and shows the drop item again.
 */
package com.gx.dfttsdk.sdk.common.widget.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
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

import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.common.util.DisplayUtil;

public class DragGrid extends GridView {
    /**
     * Snapshot view added to the window. It is non-null only between startDrag and removeDragView,
     * and onTouchEvent treats a drag as active only while it is set.
     */
    private View dragView = null;
    private ViewGroup dragItemView = null;
    private WindowManager windowManager = null;
    /**
     * Created in startDrag and reused by moveDragView, which only changes alpha and position
     * before each updateViewLayout.
     */
    private WindowManager.LayoutParams dragLayoutParams = null;
    private int numColumns = 3;
    /**
     * Set when any shift animation starts and cleared only by the tagged animation's end. While it
     * is true, moves reposition the snapshot but start no new reorder.
     */
    private boolean animating = false;
    /**
     * Snapshot enlargement factor: a 100 px wide cell gives a 115 px wide overlay.
     */
    private double scale = 1.15;

    /**
     * init converts horizontalGap from dp to pixels. verticalGap is used as given.
     */
    private int horizontalGap = 15;
    private int verticalGap = 15;
    private boolean dragEnabled = false;

    /**
     * Adapter position where the current shift run is measured from. After each committed exchange
     * it becomes the target.
     */
    private int originalPosition;
    public int dragPosition;
    /**
     * Cell under the finger at the last reorder, and the position the tagged animation commits to.
     */
    private int targetPosition;

    private int swapPosition;
    /**
     * startPosition keeps the first origin of a drag and endPosition the last committed target.
     * finishDrag resets startPosition to -1 so the next drag records afresh.
     */
    private int startPosition = -1;
    private int endPosition = -1;
    /**
     * toString of the target cell's animation. onAnimationEnd compares against it so the exchange
     * runs once per shift run, not once per moved cell.
     */
    private String animationTag;

    /**
     * Where the finger sits inside the grabbed cell. It is subtracted from raw coordinates so the
     * snapshot stays under the same point of the finger.
     */
    private int grabOffsetX;
    private int grabOffsetY;

    public int downX;
    public int downY;
    public int startX;
    public int startY;
    int dragOffsetX;
    int dragOffsetY;

    private int itemHeight;
    private int itemWidth;

    private int itemCount;
    private int rowCount;
    private int remainderCount;

    public DragGrid(Context context) {
        super(context);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, so horizontalGap is converted exactly once per instance.
     */
    public void init(Context context) {
        horizontalGap = DisplayUtil.dpToPx(this.horizontalGap);
    }

    /**
     * On each down, records the point and replaces the long-press listener so it carries this
     * press's coordinates. It returns the superclass decision, so normal scrolling and clicks
     * still work before a drag starts.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            startX = (int) event.getX();
            startY = (int) event.getY();
            installLongPressListener(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * With no snapshot, the grid behaves normally. During a drag the superclass still sees each
     * event so its own touch state stays consistent, but true is always returned to consume the
     * event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null || dragPosition == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(event);
        }

        super.onTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                startX = (int) event.getX();
                downY = (int) event.getY();
                startY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The snapshot follows every move, but a new reorder is computed only when no
                // shift animation is running, so each run finishes and commits before the next
                // offset is measured.
                moveDragView(x, y, (int) event.getRawX(), (int) event.getRawY());
                if (!animating) {
                    animateReorder(x, y);
                }

                int position = pointToPosition(x, y);
                if (position != AdapterView.INVALID_POSITION) {
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Removes the overlay, then lets finishDrag show the drop item in the grid. It
                // then allows ancestors to intercept again, undoing the long-press's request.
                removeDragView();
                finishDrag(x, y);
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * Puts the snapshot's top-left at the raw finger point minus the grab offset. For example, raw
     * (400, 900) with grab offset (30, 40) places it at (370, 860).
     */
    private void moveDragView(int x, int y, int rawX, int rawY) {
        int position = pointToPosition(x, y);
        System.out.println("dragp=" + position);
        if (dragView != null) {
            dragLayoutParams.alpha = 0.6f;
            dragLayoutParams.x = rawX - grabOffsetX;
            dragLayoutParams.y = rawY - grabOffsetY;
            windowManager.updateViewLayout(dragView, dragLayoutParams);
        }
    }

    /**
     * Resets startPosition, makes the adapter show the dropped item again, and redraws the grid.
     */
    private void finishDrag(int x, int y) {
        // targetPosition is left to a shift still running: its end commits the exchange there.
        DragGridAdapter adapter = (DragGridAdapter) getAdapter();
        startPosition = -1;
        adapter.setDropItemVisible(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the down event's coordinates into finals so the listener, which fires later, uses
     * this press's values.
     */
    public void installLongPressListener(final MotionEvent event) {
        final float eventX = event.getX();
        final float eventY = event.getY();
        final float eventRawX = event.getRawX();
        final float eventRawY = event.getRawY();
        setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                DragGridAdapter adapter = (DragGridAdapter) getAdapter();
                // Tells the adapter which item id is being dragged.
                adapter.setDragItemId((int) id);
                int x = (int) eventX;
                int y = (int) eventY;
                originalPosition = position;
                dragPosition = originalPosition;
                // Only positions above 0 start a drag. Position 0 returns false, so the long click
                // is not consumed.
                if (originalPosition > 0) {
                    // Child index is relative to the first visible position.
                    ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
                    TextView textView = (TextView) item.findViewById(R.id.text_item);
                    textView.setEnabled(false);
                    itemHeight = item.getHeight();
                    itemWidth = item.getWidth();
                    itemCount = getCount();
                    numColumns = getNumColumns();
                    // rowCount is the ceiling of items over columns: 10 items in 3 columns give 3
                    // rows with remainder 1, so 4 rows; 9 items give 3 rows.
                    rowCount = itemCount / numColumns;
                    remainderCount = itemCount % numColumns;
                    if (remainderCount != 0) {
                        rowCount++;
                    } else {
                        rowCount = (itemCount / numColumns);
                    }
                    if (dragPosition == AdapterView.INVALID_POSITION) {
                        return false;
                    } else {
                        ViewGroup itemView = item;
                        // Uses the down point from onInterceptTouchEvent: startX 130 with the
                        // item's left edge at 100 gives grabOffsetX 30.
                        grabOffsetX = (startX - itemView.getLeft());
                        grabOffsetY = (startY - itemView.getTop());
                        dragOffsetX = (int) (eventRawX - x);
                        dragOffsetY = (int) (eventRawY - y);
                        dragItemView = itemView;
                        ViewGroup dragItem = dragItemView;
                        // Destroys the old cache before enabling it, so getDrawingCache renders
                        // the item as it looks now, with its text disabled.
                        dragItem.destroyDrawingCache();
                        dragItem.setDrawingCacheEnabled(true);
                        setAdapterDragging();
                        Bitmap bitmap = Bitmap.createBitmap(dragItem.getDrawingCache());
                        startDrag(bitmap, (int) eventRawX, (int) eventRawY);
                        animating = false;
                        // Stops ancestors from stealing the gesture while dragging. Returning true
                        // consumes the long click.
                        requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Removes any earlier snapshot, so at most one overlay exists. FLAG_NOT_TOUCHABLE lets touches
     * pass through to the grid underneath. TRANSLUCENT format allows the 0.6 alpha set during
     * moves.
     */
    public void startDrag(Bitmap bitmap, int x, int y) {
        removeDragView();
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.x = x - grabOffsetX;
        dragLayoutParams.y = y - grabOffsetY;
        dragLayoutParams.width = (int) (scale * bitmap.getWidth());
        dragLayoutParams.height = (int) (scale * bitmap.getHeight());
        dragLayoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bitmap);

        // Stored for moveDragView and removeDragView, which both check dragView first, so they do
        // nothing before a drag starts.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, dragLayoutParams);
        dragView = iv;
    }

    /**
     * Safe to call repeatedly: the null check and reset make a second call a no-op.
     */
    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    // Measure with the largest possible height so the grid shows all rows without scrolling
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }

    private void setAdapterDragging() {
        DragGridAdapter adapter = (DragGridAdapter) getAdapter();
        adapter.setDropItemVisible(false);
    }

    public Animation createTranslateAnimation(float toXDelta, float toYDelta) {
        // RELATIVE_TO_SELF makes the targets multiples of the cell's own size. Fill-after holds
        // each cell at its end point until the adapter redraws.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setFillAfter(true);
        // 300 ms per shift. A new reorder waits for the tagged animation of this length to end.
        animation.setDuration(300L);
        return animation;
    }

    /**
     * Finds the cell under (x, y) and slides every cell between the drag position and that cell
     * one slot toward the dragged cell's old place. The adapter is only told to swap when the
     * target cell's animation ends.
     */
    public void animateReorder(int x, int y) {
        int pos = pointToPosition(x, y);
        ViewGroup cell;

        // Does nothing over positions 0 and 1, over gaps between cells, or over the dragged cell
        // itself.
        if ((pos <= 1) || (pos == AdapterView.INVALID_POSITION) || (pos == dragPosition)) {
            return;
        }
        targetPosition = pos;
        if (dragPosition != originalPosition) {
            dragPosition = originalPosition;
        }
        // Number of cells to shift. Dragging from 4 to 7 gives 3, so cells 5, 6 and 7 each move
        // back one slot.
        int offset = targetPosition - dragPosition;
        if ((dragPosition != originalPosition) && (dragPosition == targetPosition)) {
            offset = 0;
        }
        if (offset != 0) {
            int shiftCount = Math.abs(offset);
            if (pos != dragPosition) {
                cell = (ViewGroup) getChildAt(dragPosition);
                // INVISIBLE, so the dragged cell keeps its slot while hidden.
                cell.setVisibility(View.INVISIBLE);
                // One cell's width plus the gap, as a multiple of the cell width: a 100 px cell
                // with a 30 px gap gives 1.3.
                float xValue = 1.0F + (float) horizontalGap / itemWidth;
                float yValue = 1.0F + (float) verticalGap / itemHeight;
                Log.d("x_vlaue", "x_vlaue = " + xValue);
                Animation animation;
                int i = 0;
                while (i < shiftCount) {
                    float toX;
                    float toY;
                    // Moving forward, cells after the drag position step back one slot. With 3
                    // columns and a drag from 4 to 7: cell 5 is in the same row and moves left;
                    // cell 6 is first in its row and wraps to column 2 of the row above; cell 7
                    // moves left.
                    if (offset > 0) {
                        swapPosition = (i + dragPosition + 1);
                        if (dragPosition / numColumns == swapPosition / numColumns) {
                            toY = 0.0F;
                            toX = -xValue;
                        } else if (swapPosition % numColumns == 0) {
                            toX = (numColumns - 1) * xValue;
                            toY = -yValue;
                        } else {
                            toY = 0.0F;
                            toX = -xValue;
                        }
                    } else {
                        swapPosition = (dragPosition - i - 1);
                        if (dragPosition / numColumns == swapPosition / numColumns) {
                            toY = 0.0F;
                            toX = xValue;
                        } else if ((swapPosition + 1) % numColumns == 0) {
                            toY = yValue;
                            toX = -(numColumns - 1) * xValue;
                        } else {
                            toY = 0.0F;
                            toX = xValue;
                        }
                    }
                    cell = (ViewGroup) getChildAt(swapPosition);
                    animation = createTranslateAnimation(toX, toY);
                    cell.startAnimation(animation);
                    // Only the target cell's animation is tagged, so only its end commits.
                    if (swapPosition == targetPosition) {
                        animationTag = animation.toString();
                    }
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                            animating = true;
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        // The tagged end swaps the items in the adapter and makes the target the
                        // new origin and drag position. It then clears animating so the next move
                        // can start another run.
                        public void onAnimationEnd(Animation animation) {
                            if (animation.toString().equalsIgnoreCase(animationTag)) {
                                System.out.println("animation123");
                                DragGridAdapter adapter = (DragGridAdapter) getAdapter();
                                adapter.exchange(originalPosition, targetPosition);
                                if (startPosition == -1) {
                                    startPosition = originalPosition;
                                }
                                endPosition = targetPosition;
                                originalPosition = targetPosition;
                                dragPosition = targetPosition;
                                animating = false;
                            }
                        }
                    });
                    i++;
                }
            }
        }
    }
}
