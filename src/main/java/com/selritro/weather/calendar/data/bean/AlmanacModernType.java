/*
 * A Serializable pair of an index and a modern type code. Its fields are public, and the
 * no-argument constructor leaves both at zero.
 */
package com.selritro.weather.calendar.data.bean;

import java.io.Serializable;

public class AlmanacModernType implements Serializable{
    public int index;
    public int modernType;

    public AlmanacModernType(int index,int modernType){
        this.index = index;
        this.modernType = modernType;
    }
    public AlmanacModernType(){}
}
