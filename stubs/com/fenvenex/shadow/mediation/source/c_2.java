// Stand-in for the fenvenex ad-mediation SDK (V1.5.9, closed, not served): one ad material under its
// mangled name (the code also names it AdSource and FeedMaterial): a plain material of the page
// type asked for (title, text, a solid colour for its picture); resumes are counted.
package com.fenvenex.shadow.mediation.source;

import android.graphics.Color;

public class c_2 {
    private final String pgtype;
    private int resumes;

    public c_2(String pgtype) {
        this.pgtype = pgtype;
    }

    public String getPgtype() {
        return pgtype;
    }

    public String getTitle() {
        return "广告 " + pgtype;
    }

    public String getDesc() {
        return "来自广告位 " + pgtype;
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{Math.abs(pgtype.hashCode()) % 360, 0.4f, 0.9f});
    }

    public void onResume() {
        resumes++;
    }

    public void resumeVideo() {
        resumes++;
    }

    public int getResumes() {
        return resumes;
    }
}
