/*
 * Lets the user reorder a grid of items by long-press dragging, with position 0 fixed.
 * dispatchTouchEvent records each press and installs a long-click listener. When a long click
 * fires, it snapshots the item into a floating window, vibrates and hides the original.
 * onTouchEvent then moves the floating copy, and reorderItems slides the neighboring cells with
 * translate animations. When the target cell's animation ends, the adapter swaps the blank and
 * target items and dragging continues from there. On release the window is removed and finishDrag
 * has the adapter redraw. onMeasure gives the grid near-unlimited height so every item is laid
 * out.
 */
package com.privovan.shunxin.information.widget;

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

import com.privovan.shunxin.R;

import app.feature.content.information.adapter.DragGridAdapter;

public class DragGridView extends GridView {
    /**
     * The floating ImageView shown in its own window; non-null exactly while a drag copy is on
     * screen, which is what gates onTouchEvent.
     */
    private View dragView=null;
    private ViewGroup dragItem=null;
    private WindowManager windowManager=null;
    private WindowManager.LayoutParams dragLayoutParams=null;
    private int itemWidth;
    private int itemHeight;
    /**
     * Distance from the item's top-left corner to the finger, keeping the finger at the same spot
     * on the floating copy.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    private Vibrator vibrator;

    private int columnCount=4;

/**
 * Set true by an animation's start and cleared only by the target cell's animation end; while
 * true, moves skip reorderItems and finishDrag keeps the existing target.
 */
private boolean isAnimating=false;
private int targetPosition;
/**
 * Adapter position whose cell is currently empty because its item is being dragged; the adapter
 * swap moves it to targetPosition.
 */
private int blankPosition;
/**
 * Floating copy size multiplier, for example a 100x80 snapshot becomes a 120x96 window.
 */
private double scaleFactor=1.2;
private int itemCount;
private String animationTag;

    /**
     * item之间的间距
     */
    private int dragSpacingX=15;
    private int dragSpacingY=15;


    public DragGridView(Context context) {
        super(context);
        init(context);
    }
    /**
     * Removes the floating window if present; windowManager is always assigned in showDragView
     * before dragView is set, so it is non-null here.
     */
    private void removeDragView()
    {
        if (dragView!=null)
        {
           windowManager.removeView(dragView);
           dragView=null;
        }
    }
    /**
     * Any previous copy is removed first, so at most one floating window exists. For example, an
     * item with left 200 pressed at x 230 gives dragOffsetX 30, and rawX 500 then places the
     * window at 470. The offset is not scaled by scaleFactor.
     */
    public void showDragView(Bitmap bm,int rawX,int rawY)
    {
        removeDragView();

        dragLayoutParams=new WindowManager.LayoutParams();
        dragLayoutParams.gravity= Gravity.TOP|Gravity.LEFT;
        dragLayoutParams.x=rawX-dragOffsetX;
        dragLayoutParams.y= rawY -dragOffsetY;
        int originalWidth=bm.getWidth();
        int originalHeight=bm.getHeight();
        dragLayoutParams.width=(int)(scaleFactor*originalWidth);
        dragLayoutParams.height=(int)(scaleFactor*originalHeight);
        // The flags keep the copy from taking focus or touches, so the move events keep reaching
        // the grid underneath.
        dragLayoutParams.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.format= PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations=0;
        ImageView iv=new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv,dragLayoutParams);
        dragView=iv;
    }
    /**
     * Only the raw screen coordinates are used. Alpha 0.6 is first applied here, so the copy turns
     * translucent once the finger moves.
     */
    private void updateDragViewPosition(int x, int y, int rawX, int rawY){
        if (dragView != null) {
            dragLayoutParams.alpha = 0.6f;
            dragLayoutParams.x = rawX - dragOffsetX;
            dragLayoutParams.y = rawY - dragOffsetY;
            windowManager.updateViewLayout(dragView, dragLayoutParams);
        }
    }
    /*
    * 对应点击的position
    * */
    public int dragPosition;
    /**
     * On each press, records the coordinates and installs a fresh long-click listener that
     * captures this press's position before the normal dispatch can trigger a long click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction()==MotionEvent.ACTION_DOWN) {
           pressX=(int)ev.getX();
           pressY=(int)ev.getY();
           downX=(int)ev.getX();;
           downY=(int)ev.getY();

            setOnItemClickListener(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
    public int pressX;
    public  int pressY;
    public int downX;
    public int downY;

    public void setOnItemClickListener(MotionEvent ev)
    {
        final float pressEventX=ev.getX();
        final float pressEventY=ev.getY();
        final int pressRawX=(int)ev.getRawX();
        final int pressRawY=(int)ev.getRawY();
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
//                获取处于按下状态的控件和相应的位置
                float downEventX=pressEventX;
                float downEventY=pressEventY;

                blankPosition=position;
                dragPosition=position;

                // Position 0 cannot be dragged; returning false leaves the long press unconsumed.
                if (blankPosition <1)
                {
                    return false;
                }
                // Converts the adapter position to a child index by subtracting the first visible
                // position.
                ViewGroup selectedItem=(ViewGroup) getChildAt(dragPosition-getFirstVisiblePosition());
                TextView itemTV=selectedItem.findViewById(R.id.text_item);
                itemTV.setSelected(true);
                itemTV.setEnabled(false);
                itemHeight=selectedItem.getHeight();
                itemWidth=selectedItem.getWidth();
                itemCount=getCount();
                if (dragPosition==AdapterView.INVALID_POSITION)
                {
                    return false;
                }
                dragOffsetX=(downX-selectedItem.getLeft());
                dragOffsetY=(downY-selectedItem.getTop());

               dragItem=selectedItem;
                // Destroying the cache first forces a fresh snapshot, and createBitmap copies it
                // so the floating copy no longer depends on the cache.
                selectedItem.destroyDrawingCache();
                selectedItem.setDrawingCacheEnabled(true);
                Bitmap bm=Bitmap.createBitmap(selectedItem.getDrawingCache());
//                震动一下
                vibrator.vibrate(50);
//                选定的item变成拖动状态
                showDragView(bm,pressRawX,pressRawY);
                stopDragMode(DragGridView.this);
                // INVISIBLE rather than GONE keeps the cell's space, so the other items do not
                // shift in the layout.
                selectedItem.setVisibility(INVISIBLE);
                isAnimating=false;
                return true;
            }
        });
    }
    private void disableAdapterDrag() {
        DragGridAdapter adapter=(DragGridAdapter)getAdapter();
        adapter.setDragging(false);
    }

    public static void stopDragMode(DragGridView dragGridView) {
        dragGridView.disableAdapterDrag();
    }




    /**
     * Rounds to the nearest pixel, for example 15dp at density 2.0 gives 30.5, which truncates to
     * 30.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    /**
     * Runs on release. The target is recomputed only when no slide is in progress; the adapter's
     * dragging flag is then set and it is told to redraw.
     */
    private void finishDrag(int x, int y) {
        if (!isAnimating) {
            targetPosition=pointToPosition(x, y);
        }
        DragGridAdapter dragGridAdapter=(DragGridAdapter)this.getAdapter();
        dragGridAdapter.setDragging(true);
        dragGridAdapter.notifyDataSetChanged();
    }

    /**
     * 移动
     */
    public void reorderItems(int x, int y) {
        int position=pointToPosition(x,y);
        // Ignores the fixed cell 0, points outside any item and the cell already being dragged.
        if (position> 0 && position != AdapterView.INVALID_POSITION &&
                position!=dragPosition)
        {
            targetPosition=position;
            if ( dragPosition!=blankPosition)
            {
                dragPosition=blankPosition;
            }
            // Since dragPosition was just set to blankPosition, every branch below reduces to
            // offset = position - dragPosition. For example, a blank at 2 and a finger over 5 give
            // offset 3, so cells 3, 4 and 5 slide.
            int offset=0;
            if (dragPosition==blankPosition)
            {
                if (dragPosition==position)
                {
                    offset=0;
                }
                else
                {
                    offset=position-dragPosition;
                }
            }
            else
            {
                if (dragPosition==position)
                {
                    offset=0;
                }
                else
                {
                    offset=position-dragPosition;
                }
            }

            if (offset==0)
            {
                return;
            }
            float toXDelta=0;
            float toYDelta=0;
            int steps=Math.abs(offset);

            // Adapter positions are used directly as child indexes here, which relies on onMeasure
            // laying out every item.
            if (position!=dragPosition)
            {
                ((ViewGroup) getChildAt(dragPosition)).setVisibility(View.INVISIBLE);
                // Translations are fractions of the cell's own size, so one step is a full cell
                // plus spacing. For example, width 150 and spacing 30 give 1.2, which is 180 px.
                float xCoefficient=1.0f+(float)dragSpacingX/itemWidth;
                float yCoefficient=1.0f+(float)dragSpacingY/itemHeight;
                float xSingleSteps=xCoefficient;
                float ySingleSteps=yCoefficient;
                Log.d("x_vlaue","x_vlaue = "+xSingleSteps);
                for (int i=0;i<steps;i++)
                {
                    ViewGroup v;
                    if (offset>0)
                    {
                        animPosition=dragPosition+i+1;
                        // Moving forward, each cell shifts one step left, except a first-column
                        // cell in another row than the blank. For example, blank 2 and cell 4 give
                        // rows 0 and 1 with 4 % 4 == 0, so cell 4 moves three steps right and one
                        // row up, to the end of the previous row.
                        if ((dragPosition/columnCount!=animPosition/columnCount)&&(animPosition%4==0))
                        {
                            toXDelta=xSingleSteps*3;
                            toYDelta=-ySingleSteps;
                        }
                        else
                        {
                            toXDelta=-xSingleSteps;
                            toYDelta=0;
                        }
                    }
                    else
                    {
                        animPosition=dragPosition-i-1;
                        // Moving backward, cells shift right, except a last-column cell in another
                        // row, which moves three steps left and one row down, to the start of the
                        // next row.
                        if ((dragPosition/columnCount!=animPosition/columnCount)&&((animPosition+1)%4==0))
                        {
                            toXDelta=-xSingleSteps*3;
                            toYDelta=ySingleSteps;
                        }
                        else
                        {
                            toXDelta=xSingleSteps;
                            toYDelta=0;
                        }
                    }
                    v=(ViewGroup) getChildAt(animPosition);
                    Animation animation=createTranslateAnimation(toXDelta,toYDelta);
                    v.startAnimation(animation);
                    if (animPosition== targetPosition)
                    {
                        // The default toString identifies this animation object, letting
                        // onAnimationEnd tell the target cell's animation apart from the others.
                        animationTag=animation.toString();
                    }
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            setAnimating(DragGridView.this,true);

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Only the target cell's animation commits the move: the adapter swaps
                            // the items, the blank moves to the target, and new reorders are
                            // allowed again.
                            if (animation.toString().equalsIgnoreCase(getAnimationTag(DragGridView.this))) {
                                DragGridAdapter mainAdapter = (DragGridAdapter) getAdapter();
                                mainAdapter.swapItems(getBlankPosition(DragGridView.this), getTargetPosition(DragGridView.this));
                                setBlankPosition(DragGridView.this,getTargetPosition(DragGridView.this));
                                dragPosition = getTargetPosition(DragGridView.this);
                                setAnimating(DragGridView.this,false);

                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }


            }
        }
    }


    /**
     * These static helpers take the grid explicitly; the animation listener above uses them to
     * read and update this instance's drag state.
     */
    public static String getAnimationTag(DragGridView dragGridView) {
        return dragGridView.animationTag;
    }

    public static boolean setAnimating(DragGridView dragGridView, boolean animating) {
        dragGridView.isAnimating = animating;
        return animating;
    }
    private int animPosition;
    public static int getBlankPosition(DragGridView dragGridView) {
        return dragGridView.blankPosition;
    }

    public static int getTargetPosition(DragGridView dragGridView) {
        return dragGridView.targetPosition;
    }

    public static int setBlankPosition(DragGridView dragGridView,int blanPosition) {
        dragGridView.blankPosition=blanPosition;
        return blanPosition;
    }
    /**
     * Shifting right by two keeps the size within the 30 bits a MeasureSpec has for size, since
     * the top two bits hold the mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 不限制高度，完整显示所有item
         */
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST
        );
        super.onMeasure(widthMeasureSpec,expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling happens only while a floating copy exists; the event always goes on to
        // GridView afterwards.
        if (dragView != null && dragPosition != AdapterView.INVALID_POSITION) {
            int action = ev.getAction();
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                    pressX=(int)ev.getX();
                    downX=(int)ev.getX();
                    pressY=(int)ev.getY();
                    downY=(int)ev.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    removeDragView();
                    finishDrag(x, y);
                    // Lets parent views intercept touches again once the drag ends.
                    requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    ;
                    int rawX = (int) ev.getRawX();
                    int rawY = (int) ev.getRawY();
                    updateDragViewPosition(x, y, rawX, rawY);
                    if (!isAnimating) {
                        reorderItems(x, y);
                    }
                    pointToPosition(x, y);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Relative-to-self offsets multiply by the view's own size. Fill-after keeps a cell at its
     * shifted spot after the 300 ms slide until the adapter redraws.
     */
    public Animation createTranslateAnimation(float xOffset,float yOffset)
    {
        TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,
                xOffset,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,yOffset);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        return translateAnimation;
    }
    /**
     * These setters overwrite one field on the given grid and return the value passed in.
     */
    public static ViewGroup setDragItem(DragGridView dragGridView,ViewGroup dragItem)
    {
        dragGridView.dragItem=dragItem;
        return dragItem;
    }
    public static int setItemWidth(DragGridView dragGridView,int width)
    {
        dragGridView.itemWidth=width;
        return width;
    }
    public static int setItemHeight(DragGridView dragGridView,int Height)
    {
        dragGridView.itemHeight=Height;
        return Height;
    }
    public static int setDragOffsetX(DragGridView dragGridView,int dragOffsetX)
    {
        dragGridView.dragOffsetX=dragOffsetX;
        return dragOffsetX;
    }
    public static int setDragOffsetY(DragGridView dragGridView,int dragOffsetY)
    {
        dragGridView.dragOffsetY=dragOffsetY;
        return dragOffsetY;
    }

    public static Vibrator getVibrator(DragGridView dragGridView) {
        return dragGridView.vibrator;
    }

    public static int setItemCount(DragGridView dragGridView, int itemCount) {
        dragGridView.itemCount=itemCount;
        return itemCount;
    }

    /**
     * Called once by each constructor. The horizontal spacing default is converted from dp to
     * pixels here.
     */
    public void init(Context context)
    {
        vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        this.dragSpacingX=dpToPx(context,dragSpacingX);

    }
    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public DragGridView(Context context,AttributeSet attributeSet)
    {
        super(context,attributeSet);
        init(context);
    }
}
