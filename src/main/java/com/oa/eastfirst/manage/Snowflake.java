package com.oa.eastfirst.manage;

import android.graphics.Point;

/** One flake of SnowView: where it is and how fast it drifts and falls. */
class Snowflake {
    final Point position;
    final int driftSpeed;
    final int fallSpeed;

    Snowflake(int x, int y, int driftSpeed, int fallSpeed) {
        position = new Point(x, y);
        this.driftSpeed = driftSpeed;
        this.fallSpeed = fallSpeed;
    }
}
