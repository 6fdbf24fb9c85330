/*
 * Lays out and animates a row of PicItem pictures in a GL view, driven by ViewPager page events.
 * onPageScrolled moves the current picture and its two neighbours according to the swipe offset.
 * onPageSelected marks the selected picture and posts delayed select and auto-scroll messages to a
 * PicHandler. updateFrame advances the animations each frame and asks the GL view to render only
 * while something is animating. Scroll updates and frame updates both hold lock because they share
 * the index and picture positions. Textures go through a PicRenderer built from the PicConfig.
 */
package com.oa.eastfirst.gldraw;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.viewpager.widget.ViewPager;

import com.oa.eastfirst.fragemnt.WeatherDetailFragment;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.List;

public class MultiPicManager implements ViewPager.OnPageChangeListener {
    public static final float SCALE_HIGH = .5f;
    public static final float SCALE_LOW = .2f;

    //handler调用
    private static final int MSG_SELECT = 1;
    private static final int MSG_AUTO_SCROLL = 3;

    private static final String TAG = "MultiPicManager";

    /**
     * Pictures more than this many indices away from the current one are recycled on every frame.
     */
    public static int recycleDistance = 9;

    //渲染主体
    public List<PicItem> pics = new ArrayList<PicItem>();

    //Controller
    PicConfig host;

    //Renderer
    PicRenderer renderer;

    float scrollOffset = 0;

    Handler handler = new PicHandler(this);

    private long startTime;

    private long lastFrameTime;

    Resources resources;

    //预加载,切换到index
    int targetIndex = 0;
    int currentIndex = 0;

    //方向 true: forward
    boolean forward;

    //fps
    long frameCount = 0;
    long frameWindowStart = 0;

    //一侧缩放度
    private float sideScale = 4f;

    float slideFactor = .3f;

    float minOffset = -2;
    float maxOffset = 2;

    int lastIndex = 0;
    float lastOffset = 0;

    /**
     * Guards currentIndex, forward and the picture positions, which both updateFrame and
     * onPageScrolled read and write.
     */
    Object lock = new Object();

    PicItem prevPic = null;
    PicItem curPic = null;
    PicItem nextPic = null;

    public MultiPicManager(PicConfig host) {
        this.host = host;
        this.resources = host.resources;
        renderer = new PicRenderer(this, host.context, host.resources);
    }

    public void setFragments(ArrayList<WeatherDetailFragment> fragments) {
    }

    public void setIndex(int targetIndex) {
        this.targetIndex = targetIndex;
        renderer.setTargetIndex(targetIndex);
    }

    public void clearPics() {
        pics.clear();
    }

    public void addPic(PicItem pic) {
        pics.add(pic);
    }

    public void reset() {
        for (PicItem pic : pics) {
            pic.reset();
        }
        host.background.setImage(R.drawable.w_bg_qing_day);
        // Re-applied so that the renderer is told again about a non-zero target page after the
        // reset.
        if (targetIndex != 0) {
            setIndex(targetIndex);
        }
    }

    public void updateFrame() {
        synchronized (lock) {

            long currentFrameTime = SystemClock.uptimeMillis();
            // Elapsed time is capped at 50 ms and converted to seconds, so after a 120 ms stall
            // delta is 0.05 rather than 0.12, which keeps animations from jumping.
            float delta = .001f * Math.min(50, currentFrameTime - lastFrameTime);
            lastFrameTime = currentFrameTime;
            boolean requestRender = false;

            countFrame();

            if (currentIndex >= 0 && currentIndex < pics.size()) {
                PicItem curr = pics.get(currentIndex);
                curr.update(delta);
                if (curr.isAnimating())
                    requestRender = true;
            }

            // Only the neighbour in the swipe direction is advanced. forward is set in
            // updatePositions, and it is true when the pager reports the current index as its
            // position.
            if (forward) {
                if (currentIndex + 1 >= 0 && currentIndex + 1 < pics.size()) {
                    PicItem next = pics.get(currentIndex + 1);
                    next.update(delta);
                    if (next.isAnimating())
                        requestRender = true;
                }
            } else {
                if (currentIndex - 1 >= 0 && currentIndex - 1 < pics.size()) {
                    PicItem next = pics.get(currentIndex - 1);
                    next.update(delta);
                    if (next.isAnimating())
                        requestRender = true;
                }
            }

            if (requestRender) {
                host.glView.requestRender();
            }

            // At index 12 with a distance of 9, pictures 0 to 2 and from 22 onward are recycled.
            recycleFarPics(currentIndex);

        }
    }

    /*
     * 统计每秒fps
	 */
    void countFrame() {
        long curr = System.currentTimeMillis();
        frameCount++;
        // frameCount restarts at zero whenever more than a second has passed since the window
        // began.
        if (curr - frameWindowStart > 1000) {
            frameWindowStart = curr;
            frameCount = 0;
        }
    }

    private void preparePic(int index) {
        if (index >= 0 && index < pics.size()) {
            PicItem item = pics.get(index);
            // A picture with nothing loaded is first given level 0, and then its target level is
            // requested.
            if (item.getLoadedLevel() == 0) {
                renderer.loadTexture(item, 0, null);
            }
            renderer.loadTexture(item, item.targetLevel, null);

            if (item.getScroll() != 0)
                item.resetScroll();
        }
    }

    private void recycleFarPics(int currentIndex) {
        for (int i = 0; i < pics.size(); i++) {
            if (Math.abs(currentIndex - i) > recycleDistance) {
                pics.get(i).recycle();
            }
        }
    }

    private float rightOffset(float offset) {
        float off = slideFactor;
        if (offset < 0) off *= Math.abs(maxOffset + offset);
        return off;
    }

    private float leftOffset(float offset) {
        float off = -slideFactor;

        if (offset < 0) {
        }
        else off *= Math.abs(minOffset + offset);

        return off;
    }
    public void reloadPics() {
        for (PicItem pic : pics) {
            pic.invalidate();
            pic.attach(host.glView);
        }

        //纹理需要重载
        renderer.releaseTextures();
        renderer.loadTextures(pics);

        // Selecting the last page again restores the selection state and restarts the auto-scroll
        // timer.
        onPageSelected(lastIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        Message msg = Message.obtain();
        msg.what = MSG_SELECT;
        msg.arg1 = position;
        // The select message is delayed 150 ms and is not cancelled beforehand, so quick page
        // changes can leave several of these messages pending.
        handler.sendMessageDelayed(msg, 150);

        for (int i = 0; i < pics.size(); ++i) {
            if (i != position)
                pics.get(i).onDeselected();
            else pics.get(i).onSelected();
        }

        // Removing the message before posting keeps at most one auto-scroll message queued, and
        // each selection pushes it back to 2.1 s.
        handler.removeMessages(MSG_AUTO_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 2100);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        synchronized (lock) {
            updatePositions(position, positionOffset);
        }
    }

    private void updatePositions(int position, float positionOffset) {
        // currentIndex follows position only when the page settles (offset 0) or the reported
        // position changes, so a drag from page 3 keeps index 3 while the offset grows.
        if (positionOffset == 0 || lastIndex != position)
            currentIndex = position;

        // For example, with currentIndex 3, onPageScrolled(3, 0.25) gives an offset of -0.5 and
        // forward true. The current picture gets scale -0.5 at x -0.085 and z 0.5, the next
        // picture moves to x 0.3 * |2 - 0.5| = 0.45, and the previous picture stays at -0.3.
        float offset = calcOffset(position, positionOffset);

        forward = isCurrent(position, positionOffset);
        // The offset is clamped to the range -2 to 2, and on the first page it cannot become
        // positive.
        if (offset <= minOffset) offset = minOffset;
        if (offset >= maxOffset) offset = maxOffset;

        if (currentIndex == 0 && offset > 0)
            offset = 0;

        // Neighbours are placed only when they fall inside the list bounds; missing ones are
        // skipped.
        if (currentIndex - 1 >= 0) {
            prevPic = pics.get(currentIndex - 1);
            prevPic.setScale(sideScale);
            prevPic.setPosition(leftOffset(offset), 0, 0);
        }

        if (currentIndex >= 0 && currentIndex < pics.size()) {
            curPic = pics.get(currentIndex);
            curPic.setScale(offset);
            curPic.setPosition(offset * .17f, 0, .5f);
        }

        if (currentIndex + 1 >= 0 && currentIndex + 1 < pics.size()) {
            nextPic = pics.get(currentIndex + 1);
            nextPic.setScale(sideScale);
            nextPic.setPosition(rightOffset(offset), 0, 0);
        }

        lastIndex = position;
        lastOffset = positionOffset;

        host.glView.requestRender();
    }

    public void scrollCurrent(float offset) {
        if (currentIndex >= 0 && currentIndex < pics.size()) {
            PicItem curPic = pics.get(currentIndex);
            // The existing scroll is cleared before the new offset is applied.
            curPic.resetScroll();
            curPic.setScroll(offset);
            host.glView.requestRender();
        }
    }

    public void playPic(PicItem pic) {
        if (pic != null) {
            pic.setPlaying(true);
            // Playing requests texture level 2 for the picture.
            renderer.loadTexture(pic, 2, null);
            host.glView.requestRender();
        }
    }

    private boolean isCurrent(int position, float positionOffset) {
        return currentIndex == position;
    }

    private float calcOffset(int position, float positionOffset) {
        // When currentIndex equals position, the offset runs from 0 toward -2 as positionOffset
        // grows. Otherwise it is 2 * (1 - positionOffset), which falls from 2 toward 0.
        return currentIndex == position ? -positionOffset * 2 : (1 - positionOffset) * 2;
    }

    public boolean isNear(PicItem pic) {
        // A null picture counts as near. Any other picture is near when it is within one index of
        // the current one.
        return pic != null ? Math.abs(pic.getIndex() - currentIndex) <= 1 : true;
    }

    public boolean isSelected(PicItem detailFragment) {
        // A null picture is never selected.
        return detailFragment != null ? detailFragment.getIndex() == currentIndex : false;
    }

    public void bindFragment(WeatherDetailFragment fragment, int index) {
    }
}
