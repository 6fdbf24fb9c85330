/*
 * Shows a dislike popup as a full-screen, dimmed dialog whose content panel holds a page flipper,
 * with top and bottom arrows that can point at an anchor view. The constructor inflates the
 * layout, finds the arrows and flipper, builds the pager, and sizes the window to fill the screen
 * so the panel can be placed freely with setX and setY. Callers place the panel with showAt or
 * showAnimated, and show and dismiss register and unregister the dialog with DialogManager. A page
 * click from the pager goes through onPageClicked to animateToPage. animateToPage has
 * DislikePositioner refresh pollState for the new height, then animates the flipper's height while
 * shifting the panel vertically.
 */
package sdk.internal.core.ui.view.dialog.dislike;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeDialogLinear;
import com.bytedance.sdk.dp.core.view.dislike.DPNewDPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.dislike.DPPageFlipper;

import sdk.internal.core.ui.common.context.AppContextProvider;
import sdk.internal.core.ui.common.util.ViewUtils;

/**
 * Serves both as the host that reports to a HostListener and as the listener the pager calls for
 * page views, clicks and the current page index.
 */
public class DislikeDialog extends BaseDialog implements DislikeHost, DislikeCallbacks.DislikeListener {

    /**
     * Null until setListener is called; when set, onWindowFocusChanged passes this dialog to it.
     */
    private DislikeHost.HostListener hostListener;

    private DialogPage page;
    private boolean flipped = false;
    private boolean pending = false;

    /**
     * Index reported through setCurrentPage; animateToPage uses its page height as the starting
     * height of the animation.
     */
    public int currentPage = 0;
    /**
     * Filled by DislikePositioner.updatePosition; animateToPage reads lastPollTime,
     * lastKeyguardState and positionY both before and after that call.
     */
    public DislikePositioner.State pollState;

    private ImageView topArrow;
    private ImageView bottomArrow;

    // Root view and content view
    public DPDislikeDialogLinear rootView;
    private DPNewDPDislikeRelativeLayout contentView;

    private DPPageFlipper pageFlipper;
    /**
     * Wraps the constructor's page so MainPage receives it through a shared holder rather than
     * directly.
     */
    private PageHolder pageRef;
    public View anchorView;

    /**
     * Window attributes captured after setContentView and rewritten in the constructor.
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * Not assigned in this class; animateToPage passes it unchanged to
     * DislikePositioner.updatePosition.
     */
    public boolean rightAligned;
    private Resources resources;
    private boolean dismissing;

    // Page management

    public PageView[] pages;
    public DislikeCallbacks pager;
    /**
     * Chooses the direction of animateClip: true grows the clip from 0 to the panel height, false
     * shrinks it from the height to 0.
     */
    private boolean expanding;

    public DislikeDialog(Activity aContext, DialogPage aPage, View aAnchor) {
        super(aContext, R.style.ttdp_dislike_dialog_style);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        page = aPage;
        anchorView = aAnchor;

        pageRef = new PageHolder(page);
        resources = AppContextProvider.getContext().getResources();

        // rootView gets its layout params only when setContentView attaches it, and showAt and
        // showAnimated read those params, so the constructor must have run before either is
        // called.
        LayoutInflater inflater = (LayoutInflater) AppContextProvider.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (DPDislikeDialogLinear) inflater.inflate(R.layout.ttdp_dislike_dialog_layout, null);
        contentView = rootView.findViewById(R.id.content_view);

        // initViews needs contentView, so it has to follow the lookup above; the listener calls
        // below also use the views it finds.
        initViews();

        rootView.setListenerView(contentView);
        // The root view's callback cancels the dialog, and this class's cancel just dismisses.
        rootView.setListener(new DPDislikeDialogLinear.Iu4e28LLL() {
            @Override
            public void a() {
                DislikeDialog.this.cancel();
            }
        });

        pollState = new DislikePositioner.State();

        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        layoutParams = window.getAttributes();
        // With TOP|RIGHT gravity, zero offsets and MATCH_PARENT on both axes, the window covers
        // the screen and only the content panel inside it is positioned.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);


        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1.0f;
        // Zero turns off the window's own enter and exit animation; any appearing effect comes
        // from animateClip instead.
        layoutParams.windowAnimations = 0;
        layoutParams.dimAmount = 0.3f;

        window.setAttributes(layoutParams);
        // Routes the content view's callback to onBackgroundClick.
        contentView.setCallback(new LayoutCallbacks.ContentCallback() {
            @Override
            public void onCallback() {
                DislikeDialog.this.onBackgroundClick();
            }
        });
    }

    /**
     * pager and pageFlipper refer to the same flipper object; pages has three slots but only index
     * 0 is filled here, so getPage returns null for 1 and 2 while they stay empty.
     */
    private void initPager() {
        DPPageFlipper flipper = pageFlipper;
        pager = flipper;

        pages = new PageView[3];
        pages[0] = new MainPage(flipper, this, pageRef);

        pager.init(1, this, true);
    }

    /**
     * Returns null for a null or empty array, a negative index or one past the end; for example,
     * index 3 with three slots yields null.
     */
    private PageView getPage(int aPageIndex) {
        return pages != null && pages.length > 0 && aPageIndex < pages.length && aPageIndex >= 0 ? pages[aPageIndex] : null;
    }

    // Initialization of views

    private void initViews() {
        if (contentView == null ) return;

        topArrow = contentView.findViewById(R.id.top_arrow);
        pageFlipper = contentView.findViewById(R.id.main_layout);
        bottomArrow = contentView.findViewById(R.id.bottom_arrow);

        // initPager reads pageFlipper, so the three lookups above must come first; if main_layout
        // is not found, pager.init would throw on null.
        contentView.I丨LLL(pageFlipper);
        initPager();
    }

    // BaseDialog overrides

    @Override
    public void onWindowFocusChanged(boolean aFocused) {
        // aFocused is not checked, so the listener hears about both gaining and losing focus.
        if (hostListener != null) hostListener.onResult(this);
        setFlipped(flipped);
    }

    public void onBackgroundClick() {
    }

    // DislikeHost implementation

    @Override
    public void setListener(DislikeHost.HostListener aListener) {
        hostListener = aListener;
    }

    public void setArrowsVisible(boolean aValue) {
        // Shows the top arrow for true, the bottom arrow for false
        ViewUtils.setVisibility(topArrow, aValue ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(bottomArrow, aValue ? View.GONE : View.VISIBLE);
        // Toggling GONE changes the content's size, so a new layout pass is requested.
        contentView.requestLayout();
    }

    public int getRightMargin() {
        // Return the right margin of the content view
        return ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).rightMargin;
    }

    /**
     * Panel x is aX plus the root and content left margins; for example, aX 100, root margin 0 and
     * content margin 12 give 112. animateClip returns false without animating when the panel has
     * not been measured yet.
     */
    public void showAnimated(int aX, int aY) {
        ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) DislikeDialog.this.rootView.getLayoutParams();
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) DislikeDialog.this.contentView.getLayoutParams();
        DislikeDialog.this.contentView.setX(aX + rootParams.leftMargin + contentParams.leftMargin);
        DislikeDialog.this.contentView.setY(aY + rootParams.topMargin + contentParams.topMargin);
        DislikeDialog.this.show();
        animateClip(true, null);
    }

    // Pager interface

    public void setFlipped(boolean aFlipped) {
        // Repeated calls with the current value leave the state untouched.
        if (flipped == aFlipped) {
            return;
        }
        flipped = aFlipped;
    }

    public void setExpanding(boolean expanding) {
        this.expanding = expanding;
    }

    @Override
    public View getPageView(int aPageIndex) {
        PageView pageView = getPage(aPageIndex);
        return pageView != null ? pageView.getView() : null;
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void onPageClicked(int aPageIndex) {
        // The page is prepared before its height is read by animateToPage; the clip animation is
        // turned off for the switch, and animateClip turns it back on.
        PageView dialogPage = getPage(aPageIndex);
        if (dialogPage != null) {
            dialogPage.prepare();
            contentView.setClipAnimationEnable(false);
            animateToPage(aPageIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, int positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void dismiss() {
        // Clearing pageFlipper makes a running height animation cancel itself on its next frame;
        // updatePageWidth needs the flipper and so cannot run after this.
        super.dismiss();
        DialogManager.getInstance().unregister(this);
        pageFlipper = null;
    }

    // Animation logic

    public boolean isLaidOut() {
        // True only when both measured width and height are positive, so a dialog that has not
        // been measured reports false.
        boolean laidOut = false;
        if (contentView.getMeasuredWidth() > 0 && contentView.getMeasuredHeight() > 0) {
            laidOut = true;
        }

        return laidOut;
    }

    @Override
    public void setCurrentPage(int page) {
        currentPage = page;
    }

    /**
     * Returns false when the panel is unmeasured; with aPending false it only enables clipping and
     * returns true. Otherwise it runs a 300 ms clip animation, for example from 0 to 400 for a
     * 400-pixel panel when expanding.
     */
    private boolean animateClip(boolean aPending, Animation.AnimationListener aListener) {
        if (!isLaidOut()) {
            return false;
        }

        contentView.setClipAnimationEnable(true);
        int height = contentView.getMeasuredHeight();

        if (!aPending) {
            return true;
        }

        if (expanding) {
            ValueAnimator clipHeightAnimator = ValueAnimator.ofInt(0, height).setDuration(300);
            contentView.setFromBottomToTop(false);
            clipHeightAnimator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));
            clipHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // Each frame sets the clip height, then redraws and relayouts the panel so the
                    // new clip is visible.
                    DislikeDialog.this.contentView.setDrawingClip(value);
                    DislikeDialog.this.contentView.invalidate();
                    contentView.requestLayout();
                }
            });
            clipHeightAnimator.start();
        } else {
            ValueAnimator clipHeightAnimator = ValueAnimator.ofInt(height, 0).setDuration(300);
            contentView.setFromBottomToTop(true);
            clipHeightAnimator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));
            clipHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    DislikeDialog.this.contentView.setDrawingClip(value);
                    DislikeDialog.this.contentView.invalidate();
                    contentView.requestLayout();
                }
            });
            clipHeightAnimator.start();
        }
        return true;
    }

    /**
     * Static accessors let the animation listener read the current fields, including pageFlipper
     * after dismiss has set it to null.
     */
    public static DPPageFlipper getPageFlipper(DislikeDialog dislikeDialog) {
        return dislikeDialog.pageFlipper;
    }

    public static DPNewDPDislikeRelativeLayout getContentView(DislikeDialog dislikeDialog) {
        return dislikeDialog.contentView;
    }

    /**
     * Animates from the current page's height to the next page's height and repositions the panel
     * after the positioner has recomputed its placement.
     */
    private void animateToPage(int aNextPage) {
        // Read before updatePosition, so it reflects the state from the previous placement.
        boolean wasExpanded = pollState.lastPollTime;
        float posX = contentView.getX();
        float posY = contentView.getY();
        int fromHeight = pager.getPageHeight(currentPage);
        int toHeight = pager.getPageHeight(aNextPage);

        // Store the previous state before repositioning
        boolean wasSwitched = pollState.lastKeyguardState;
        // Saved here because updatePosition overwrites positionY.
        int prevTotalHeight = pollState.positionY;

        // Height difference plus the current content height
        int offsetY = toHeight - fromHeight + getContentHeight();

        DislikePositioner.getInstance()
                .updatePosition(AppContextProvider.getContext(), this, anchorView, rightAligned, offsetY);

        int extraOffsetY = 0;

        // When the positioner flips lastKeyguardState from true to false, the arrows are hidden
        // and the panel moves by the change in positionY; for example, 500 before and 380 after
        // gives a shift of -120.
        if (wasSwitched && !pollState.lastKeyguardState) {
            // Hide arrows
            hideArrows();
            extraOffsetY = pollState.positionY - prevTotalHeight;
        }

        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight).setDuration(300);
        animator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));

        int shiftY = extraOffsetY;
        // Add a listener to update the height as the animation progresses
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                DPPageFlipper flipper = DislikeDialog.getPageFlipper(DislikeDialog.this);
                if (flipper == null) {
                    animation.cancel();
                    return;
                }
                int animatedHeight = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = flipper.getLayoutParams();
                params.height = animatedHeight;
                flipper.setLayoutParams(params);
                // With equal heights only the height is applied; returning here also avoids
                // dividing by zero in the percentage below.
                if (toHeight == fromHeight) {
                    return;
                }
                // Fraction of the height change done so far; for example, 200 to 320 at 260 gives
                // 60 / 120 = 0.5, so a -120 shift moves the panel up 60.
                float percent = (float) (Math.abs(animatedHeight - fromHeight) * 1.0 / Math.abs(toHeight - fromHeight));
                if (wasExpanded) {
                    if (shiftY != 0) {
                        DislikeDialog.this.setContentPosition(posX, posY + (shiftY * percent));
                    } else {
                        // With no shift, the panel moves up by as much as it has grown, so its
                        // bottom edge stays fixed; for example, 60 pixels of growth moves it up
                        // 60.
                        DislikeDialog.this.setContentPosition(posX, posY - (animatedHeight - fromHeight));
                    }
                } else {
                    // When the earlier state was false and there is no shift, the panel keeps its
                    // position and only its height changes.
                    if (shiftY != 0) {
                        DislikeDialog.this.setContentPosition(posX, posY + (shiftY * percent));
                    }
                }

            }
        });
        animator.start();
    }

    // Utility functions

    public int getContentHeight() {
        return contentView.getMeasuredHeight();
    }

    public int getTopArrowHeight() {
        return topArrow.getHeight();
    }

    public int getBottomArrowHeight() {
        return bottomArrow.getHeight();
    }

    public void setContentPosition(float aX, float aY) {
        contentView.setX(aX);
        contentView.setY(aY);
    }

    // Arrows and content view update logic

    public void setTopArrowX(int aX) {
        // Places the arrow centre at aX from the right: aX minus half the arrow width minus the
        // content's right margin, so aX 60, width 20 and margin 16 give 34. An arrow not yet laid
        // out is measured first to get a width.
        ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) topArrow.getLayoutParams();

        if (topArrow.getWidth() == 0) {
            topArrow.measure(0, 0);
            arrowParams.rightMargin = aX - topArrow.getMeasuredWidth() / 2 - getRightMargin();
        } else {
            arrowParams.rightMargin = aX - topArrow.getWidth() / 2 - getRightMargin();
        }

        int radius = AppContextProvider
                .getContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.ttdp_dislike_dialog_radius);

        // Margins below the corner radius are replaced with half the radius; for example, a radius
        // of 12 turns a margin of 8 into 6.
        if (arrowParams.rightMargin < radius) {
            arrowParams.rightMargin = radius / 2;
        }

        topArrow.setLayoutParams(arrowParams);
    }

    /**
     * Same placement and radius rule as setTopArrowX, applied to the bottom arrow.
     */
    public void setBottomArrowX(int aX) {
        ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) bottomArrow.getLayoutParams();

        if (bottomArrow.getWidth() == 0) {
            bottomArrow.measure(0, 0);

            int arrowWidth = bottomArrow.getMeasuredWidth();
            int margin = getRightMargin();
            arrowParams.rightMargin = aX - arrowWidth / 2 - margin;
        } else {
            int arrowWidth = bottomArrow.getWidth();
            int margin = getRightMargin();
            arrowParams.rightMargin = aX - arrowWidth / 2 - margin;
        }

        int radius = AppContextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_dislike_dialog_radius);
        if (arrowParams.rightMargin < radius) {
            arrowParams.rightMargin = radius / 2;
        }

        bottomArrow.setLayoutParams(arrowParams);
    }

    /**
     * Uses the fixed maximum width, pinned to the right, when the screen is wider than that width
     * plus both side paddings; for example, 300 plus 2 × 16 requires more than 332 pixels.
     * Otherwise the flipper spans the parent.
     */
    public void updatePageWidth() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageFlipper.getLayoutParams();

        int preferredWidth = resources.getDimensionPixelSize(R.dimen.ttdp_dislike_dialog_max_width);

        // Use the fixed width only when the screen leaves room for the side paddings
        if (ViewUtils.getScreenWidth(AppContextProvider.getContext())
                > resources.getDimensionPixelSize(R.dimen.ttdp_dislike_list_item_horizontal_outside_padding) * 2 + preferredWidth) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.width = preferredWidth;
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        pageFlipper.setLayoutParams(params);
    }

    /**
     * Uses the same offset arithmetic as showAnimated but shows the dialog without the clip
     * animation.
     */
    public void showAt(int aX, int aY, int aEdgeSpacing) {
        ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) DislikeDialog.this.rootView.getLayoutParams();
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) DislikeDialog.this.contentView.getLayoutParams();
        DislikeDialog.this.contentView.setX(aX + rootParams.leftMargin + contentParams.leftMargin);
        DislikeDialog.this.contentView.setY(aY + rootParams.topMargin + contentParams.topMargin);
        DislikeDialog.this.show();
    }

    @Override
    public void show() {
        // Registers after showing, matching the unregister in dismiss.
        super.show();
        DialogManager.getInstance().register(this);
    }

    /**
     * animateToPage calls this when the positioner's state flips from true to false.
     */
    public void hideArrows() {
        topArrow.setVisibility(View.GONE);
        bottomArrow.setVisibility(View.GONE);
    }

    // Accessors

    public DialogPage getDialogPage() {
        return page;
    }

    public void dismissAndMark(boolean aPending) {
        dismissing = aPending;
        dismiss();
    }

    public DislikePositioner.State getDislikeState() {
        return pollState;
    }

    /**
     * The public field means code holding this holder sees a page assigned to it later.
     */
    public static class PageHolder {
        public DialogPage page;

        public PageHolder(DialogPage aPage) {
            page = aPage;
        }
    }

    /**
     * A page supplies its size and margins through getState and can be asked to refresh.
     */
    public static abstract class DialogPage {
        public static class Layout {

            public int width;
            public int height;

            public int marginX;

            public int marginY;
        }

        public abstract Layout getState();

        public abstract void refresh();
    }

}
