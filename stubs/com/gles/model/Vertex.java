// Stand-in for the GL drawing helper's vertex (not served): a point in space.
package com.gles.model;

public class Vertex {
    public float x;
    public float y;
    public float z;
}
