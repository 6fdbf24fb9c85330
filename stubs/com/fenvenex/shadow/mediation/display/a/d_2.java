// Stand-in for the fenvenex ad-mediation SDK (V1.5.9, closed, not served): the media part of an ad
// view under its mangled name (the code also names it display.view.MediaView).
package com.fenvenex.shadow.mediation.display.a;

import android.view.View;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.display.a_2;
import com.fenvenex.shadow.mediation.source.c_2;

public interface d_2 {
    View getRoot();

    void showAsStyle(int style, a_2 options, c_2 source);

    ImageView getLabelView();
}
