/*
 * Lets the user drag a RelativeLayout around the screen and swaps its background between sitting
 * and standing pictures. onInterceptTouchEvent keeps events from its children and
 * dispatchTouchEvent stops the parent from intercepting, so every touch reaches onTouchEvent. Each
 * move shifts the view within clamped bounds and stores those bounds, which onLayout reapplies so
 * that a later layout pass does not snap it back. toSitPosition and toStandPosition set needLayout
 * so their new margins take effect once.
 */
package com.cyralin.weatherexpress.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import com.oa.eastfirst.util.BooleanPrefs;
import com.oa.eastfirst.util.DimenUtils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class UmbrellaImageView extends RelativeLayout {

	private int downX,downY;
	private Context context;
	private OnMoveListener moveListener;
	private int listViewScrollY = 0;//因为此View是放在一个ListView里，此变量用来判断ListView上下滑的距离
	private boolean sitting = false;//保证坐下时只会触发一次换图片的操作
	private boolean dragging = false;//保证此变量在拖拽和动画效果时都不响应View的位移
	/**
	 * -1 means neither toSitPosition nor toStandPosition has run yet, so both proceed on their
	 * first call.
	 */
	private int restPosition = -1;//当前坐的位置Y
	/**
	 * Last position set by a drag or setOffet. While right minus left is 0, meaning nothing has
	 * been stored yet, onLayout uses the normal layout.
	 */
	private int boundLeft;
	private int boundTop;
	private int boundRight;
	private int boundBottom;
	private boolean first = true;// 标识是否是第一个

	/**
	 * Limit for the view's bottom edge before the list scroll is subtracted. It comes from
	 * preference umbrella_view_bottom with a 353dp default, or from setLastBottom as the given
	 * bottom plus 10dp.
	 */
	private int bottomLimit;
	private boolean needLayout = false;

	private VelocityTracker velocityTracker;// 速度追踪器

	private double velocity;

	private int moveCount = 0;// 统计移动次数

	public void setFirst(boolean first) {
		this.first = first;
	}

	public UmbrellaImageView(Context context) {
		this(context, null);
	}
	
	public UmbrellaImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public UmbrellaImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		bottomLimit=BooleanPrefs.getInt(this.context, "umbrella_view_bottom", DimenUtils.dpToPx(353.0));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 不允许父容器拦截此View事件
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// On a changed layout with stored bounds, needLayout allows one normal layout that applies
		// the new margins and then clears itself. Otherwise the view is forced back to its stored
		// bounds.
		if (changed) {
			if (boundRight - boundLeft != 0) {
				if (needLayout) {
					super.onLayout(changed, left, top, right, bottom);
					needLayout = false;
				} else {
					layout(boundLeft, boundTop, boundRight, boundBottom);
				}
			} else {
				super.onLayout(changed, left, top, right, bottom);
				if (changed) {
					needLayout = false;
				}
			}
		} else {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 初始化时我们需要获取速度追踪器的实例
			velocityTracker = VelocityTracker.obtain();
			moveCount = 0;
			velocity = 0;
			downX = x;
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// 3.将当前的触摸事件添加到VelocityTracker的实例上
			velocityTracker.addMovement(event);
			// A unit of 100 gives pixels per 100 ms, so the threshold of 50 used below means 500
			// px/s. The magnitude combines both axes; for example, 30 and 40 give 50.
			velocityTracker.computeCurrentVelocity(100);
			velocity = Math.hypot(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());

			moveCount++;
			dragging = true;
			// 在这里注意要用getTop(), getLeft()来获得的值是变化的
			// 当 MotionEvent 在这之前被触发过，那么 View 的位移已经动过了， getX 返回的是一个
			// 基于当前位置相对距离，而不是基于手机屏幕的绝对距离。
			int offetX = x - downX;
			int offetY = y - downY;

			boundLeft = this.getLeft() + offetX;
			boundTop = this.getTop() + offetY;
			boundRight = this.getRight() + offetX;
			boundBottom = this.getBottom() + offetY;

			//左移到头
			if (boundLeft < 20) {
				boundLeft = 20;
				offetX = 20 - this.getLeft();
				boundRight = this.getWidth() + 20;
			}
			//上移到头
			if (boundTop < DimenUtils.dpToPx(70.0)) {
				boundTop = DimenUtils.dpToPx(70.0);
				offetY = DimenUtils.dpToPx(70.0) - this.getTop();
				boundBottom = boundTop + this.getHeight();
			}
			//右移到头
			if (boundLeft > com.oa.eastfirst.util.Utils.getScreenWidth(context) - getWidth()) {
				boundLeft = com.oa.eastfirst.util.Utils.getScreenWidth(context) - getWidth();
				offetX = com.oa.eastfirst.util.Utils.getScreenWidth(context) - getWidth() - this.getLeft();
				boundRight = com.oa.eastfirst.util.Utils.getScreenWidth(context);
			}
			//下移到头
			final int bottomLine = bottomLimit - listViewScrollY;
			if (boundTop > bottomLine - this.getHeight()) {
				boundTop = bottomLine - this.getHeight();
				offetY = bottomLine - this.getHeight() - this.getTop();
				boundBottom = bottomLine;
			}

			offsetLeftAndRight(offetX);
			offsetTopAndBottom(offetY);

			// The downward clamp puts the bottom exactly on bottomLine, so equality means the view
			// was pushed down onto it. The sitting flag makes the background change only once per
			// transition.
			if (this.getBottom() == bottomLine && sitting == false) {
				// 已经坐下
				sitting = true;
				setBackgroundResource(R.drawable.pic_umbrella_sit1);
			} else if (this.getBottom() != bottomLine && sitting == true) {
				// 已站立起来
				sitting = false;
				setBackgroundResource(R.drawable.pic_umbrella_stand1);
			}

			if (moveListener != null) {
				moveListener.onMove();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			dragging = false;
			if (moveCount > 5) {
				return true;
			}
			if (Math.abs(velocity) > 50) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// 4.回收资源
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			dragging = false;
			if (moveCount > 5) {
				// A release after more than 5 moves or a velocity above 50 records M1; any other
				// release records M2.
				MobclickAgent.c(context, "M1");
				Utils.logEvent("M1");
				break;
			}
			if (Math.abs(velocity) > 50) {
				MobclickAgent.c(context, "M1");
				Utils.logEvent("M1");
				break;
			}
			MobclickAgent.c(context, "M2");
			Utils.logEvent("M2");
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		}
		// Drags are consumed here, while a short, slow gesture falls through to
		// super.onTouchEvent.
		if (moveCount > 5) {
			return true;
		}
		if (Math.abs(velocity) > 50) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 移动事件监听
	 * 
	 * @param listener
	 */
	public void setOnMoveListener(OnMoveListener listener) {
		this.moveListener = listener;
	}

	public void setLastBottom(int bottom) {
		this.bottomLimit = DimenUtils.dpToPx(10.0) + bottom;
	}

	/**
	 * 设置当前ListView的Y坐标，判断雨伞是否于ListView同步
	 * 
	 * @param scrollY
	 */
	public void setListViewScrollY(int scrollY) {
		this.listViewScrollY = scrollY;
	}

	/**
	 * 坐下
	 */
	public void toSitPosition() {
		// The sit position sets the top margin to bottomLimit - 140dp + 10dp; for example, at 2px
		// per dp with bottomLimit 1000, the top is 1000 - 280 + 20 = 740. restPosition makes a
		// repeated call return early.
		if (dragging == true || restPosition == bottomLimit - DimenUtils.dpToPx(70.0) * 2 + DimenUtils.dpToPx(10.0)) {
			// 如果正在拖拽中或者处于坐下位置取消坐下操作
			return;
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(DimenUtils.dpToPx(10.0), bottomLimit - DimenUtils.dpToPx(70.0) * 2 + DimenUtils.dpToPx(10.0), 0, 0);
		needLayout = true;
		this.setLayoutParams(layoutParams);
		sitting = true;
		restPosition = bottomLimit - DimenUtils.dpToPx(70.0) * 2 + DimenUtils.dpToPx(10.0);
		dragging = false;
		// 更换图片为坐着的图片
		setBackgroundResource(R.drawable.pic_umbrella_sit1);
	}

	/**
	 * 站立
	 */
	public void toStandPosition() {
		if (dragging == true || restPosition == 0) {
			// 如果正在拖拽中或者处于站立位置取消站立操作
			return;
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(DimenUtils.dpToPx(10.0), 0, 0, 0);
		dragging = false;
		needLayout = true;
		this.setLayoutParams(layoutParams);
		restPosition = 0;
		// 更换图片为站立的图片
		setBackgroundResource(R.drawable.pic_umbrella_stand1);
	}

	/**
	 * Moves the view vertically by offet and stores the result as the bounds, so onLayout keeps it
	 * there; for example, -50 lifts it by 50px.
	 */
	public void setOffet(int offet) {
		boundLeft = this.getLeft();
		boundTop = this.getTop() + offet;
		boundRight = this.getRight();
		boundBottom = this.getBottom() + offet;
		this.layout(this.getLeft(), this.getTop() + offet, this.getRight(), this.getBottom() + offet);
	}

	/**
	 * 拖动监听 列表滚动代理
	 */
	public interface OnMoveListener {
		void onMove();
	}
	
}
