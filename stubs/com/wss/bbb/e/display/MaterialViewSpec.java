// Stand-in for the WSS ad-mediation SDK (closed, not served): how a material is to be shown (the
// host's settings, kept as given; the stand-in's plain rendering reads none of them).
package com.wss.bbb.e.display;

import android.app.Dialog;
import android.content.Context;

public class MaterialViewSpec {
    public Context context;
    public int[] mSupportStyles;
    public Dialog dialog;
    public int scaleType;
    public float ratio;
    public float[] radiusDpArray;
}
