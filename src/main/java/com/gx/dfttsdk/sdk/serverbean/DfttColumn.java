/*
 * Holds one column as three string fields. toString quotes each field, so null ones print as
 * 'null'.
 */
package com.gx.dfttsdk.sdk.serverbean;

import java.io.Serializable;

public class DfttColumn  implements Serializable{

    public String isup;
    public String name;
    public String type;

    @Override
    public String toString() {
        return "DfttColumn{" +
                "isup='" + isup + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
