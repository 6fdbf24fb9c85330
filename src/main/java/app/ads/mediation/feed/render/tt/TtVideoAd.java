/*
 * Adapts an SDK TTVfObject to the BaseVfAd interface: text, logo and view queries are forwarded,
 * and SDK video and interaction callbacks become AdCallbacks listener calls. Every member except
 * getCreateTime checks the wrapped object for null first and then returns an empty string or null,
 * or does nothing. A wrapper built around null is therefore inert apart from its timestamp. The
 * listener arguments themselves are not null-checked.
 */
package app.ads.mediation.feed.render.tt;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTVfObject;

import app.ads.mediation.feed.render.base.BaseVfAd;
import app.ads.mediation.feed.render.base.AdCallbacks;

import java.util.List;

public class TtVideoAd extends BaseVfAd {
    private TTVfObject vfObject;
    /**
     * Returned unchanged by getCreateTime; wrappers built inside the video callbacks get the
     * event's System.currentTimeMillis value.
     */
    private long createTime;

    public TtVideoAd(TTVfObject ntObject, long createTime) {
        this.vfObject = ntObject;
        this.createTime = createTime;
    }

    @Override
    public void setVideoCallback(AdCallbacks.VfVideoListener listener) {
        // With no SDK object the listener is never installed, so it silently receives no events.
        if (vfObject == null) {
            return;
        }
        // Each video event hands the listener a fresh wrapper stamped with the event time.
        vfObject.setVideoListener(new TTVfObject.VideoVfListener() {
            @Override
            public void onProgressUpdate(long current, long total) {
                // Progress and error events carry no ad object, so their values pass straight
                // through without a wrapper.
                listener.onProgressUpdate(current,total);
            }

            @Override
            public void onVideoComplete(TTVfObject ad) {
                listener.onVideoComplete(new TtVideoAd(ad,System.currentTimeMillis()));
            }

            @Override
            public void onVideoContinuePlay(TTVfObject ad) {
                listener.onVideoContinuePlay(new TtVideoAd(ad,System.currentTimeMillis()));
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                listener.onVideoError(errorCode,extraCode);
            }

            @Override
            public void onVideoLoad(TTVfObject ad) {
                listener.onVideoLoad(new TtVideoAd(ad,System.currentTimeMillis()));
            }

            @Override
            public void onVideoPaused(TTVfObject ad) {
                listener.onVideoPaused(new TtVideoAd(ad,System.currentTimeMillis()));
            }

            @Override
            public void onVideoStartPlay(TTVfObject ad) {
                listener.onVideoStartPlay(new TtVideoAd(ad,System.currentTimeMillis()));
            }
        });
    }

    @Override
    public String getTitle() {
        // A missing object yields an empty string here and in getButtonText, whereas getLogo and
        // getVfView yield null.
        if (vfObject == null) {
            return "";
        }
        return vfObject.getTitle();
    }

    @Override
    public String getButtonText() {
        if (vfObject == null) {
            return "";
        }
        return vfObject.getButtonText();
    }

    @Override
    public Bitmap getLogo() {
        if (vfObject == null) {
            return null;
        }
        return vfObject.getLogo();
    }


    @Override
    public View getVfView() {
        if (vfObject == null) {
            return null;
        }
        return vfObject.getVfView();
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void registerView(ViewGroup parentContainer, List<View> clickViews, List<View> creativeViews, AdCallbacks.AdInteractionListener listener) {
        if (vfObject == null) {
            return;
        }
        // The three callbacks forward to onAdClicked, onAdCreativeClicked and onAdShown in that
        // order. Each wraps the reported TTNtObject in a new TtNativeAd rather than a TtVideoAd.
        vfObject.registerViewForInteraction(parentContainer, clickViews, creativeViews, new TTNtObject.VfInteractionListener() {
            public void II丨(View view, TTNtObject ttNativeAd) {
                listener.onAdClicked(view,new TtNativeAd(ttNativeAd));
            }

            public void I丨LLL(View view, TTNtObject ttNativeAd) {
                listener.onAdCreativeClicked(view, new TtNativeAd(ttNativeAd));
            }

            public void iiI(TTNtObject ttNativeAd) {
                listener.onAdShown(new TtNativeAd(ttNativeAd));
            }
        });
    }
}
