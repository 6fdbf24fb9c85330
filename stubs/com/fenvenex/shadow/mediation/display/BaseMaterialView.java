// Stand-in for the fenvenex ad-mediation SDK (V1.5.9, closed, not served): the view an ad material
// is shown in (as its successor's, the WSS stand-in); its media part is the first view of the
// layout that is one.
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import lib.ad.mediation.core.display.cell.MediaContainer;

public abstract class BaseMaterialView extends com.wss.bbb.e.display.BaseMaterialView {

    public BaseMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaContainer getMediaView() {
        return find(this);
    }

    private static MediaContainer find(View view) {
        if (view instanceof MediaContainer) return (MediaContainer) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MediaContainer found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
