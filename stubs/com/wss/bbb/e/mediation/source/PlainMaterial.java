// Stand-in for the WSS ad-mediation SDK (closed, not served): the one kind of material the stand-in
// serves, a plain one: a title, a line of text and a picture of one solid colour. It counts how often
// it was shown, clicked and closed; every material served is listed in served(). It serves feed and
// reward-video requests alike; its picture is drawn in code, so it has no picture address.
package com.wss.bbb.e.mediation.source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlainMaterial implements IEmbeddedMaterial, IRewardVideoMaterial {
    private static final List<PlainMaterial> SERVED = new ArrayList<>();

    private final String pgtype;
    private final String title;
    private final String desc;
    private final int imageColor;
    private int shows;
    private int clicks;
    private int closes;
    private boolean paused;

    public PlainMaterial(String pgtype, int number) {
        this.pgtype = pgtype;
        this.title = "广告 " + number;
        this.desc = "广告位 " + pgtype;
        this.imageColor = 0xFF4A90E2;
    }

    /** A new material for a request of pgtype, listed among those served. */
    public static synchronized PlainMaterial serve(String pgtype) {
        PlainMaterial material = new PlainMaterial(pgtype, SERVED.size() + 1);
        SERVED.add(material);
        return material;
    }

    /** The materials served so far, oldest first. */
    public static synchronized List<PlainMaterial> served() {
        return new ArrayList<>(SERVED);
    }

    public static synchronized void clearServed() {
        SERVED.clear();
    }

    public String getPgtype() {
        return pgtype;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    /** 0: the plain kind, none of the picture-by-address kinds. */
    @Override
    public int getMaterialType() {
        return 0;
    }

    @Override
    public List<MaterialImage> getImageList() {
        return Collections.emptyList();
    }

    public int getImageColor() {
        return imageColor;
    }

    public synchronized void recordShow() {
        shows++;
    }

    public synchronized void recordClick() {
        clicks++;
    }

    public synchronized void recordClose() {
        closes++;
    }

    public synchronized int getShows() {
        return shows;
    }

    public synchronized int getClicks() {
        return clicks;
    }

    public synchronized int getCloses() {
        return closes;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void resumeVideo() {
    }
}
