/*
 * An immutable pair of longitude and then latitude as doubles; the constructor takes them in that
 * order.
 */
package com.oa.eastfirst.entity;

/** A place's longitude (jingdu) and latitude (weidu). */
public class JingWeidu {
    private double jingdu;
    private double weidu;

    public JingWeidu(double jingdu, double weidu) {
        this.jingdu = jingdu;
        this.weidu = weidu;
    }

    public double getJingdu() {
        return jingdu;
    }

    public double getWeidu() {
        return weidu;
    }
}
