// Stand-in for the fenvenex ad-mediation SDK (V1.5.9, closed, not served): how a material is shown
// (mangled name; the code also names it DisplayOptions): the picture's corner radius in dp.
package com.fenvenex.shadow.mediation.display;

public class a_2 {
    public float radiusDp;
}
