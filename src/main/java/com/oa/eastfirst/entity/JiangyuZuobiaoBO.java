package com.oa.eastfirst.entity;

/** The corners of a rain map picture: longitudes jingdu1/2 and latitudes weidu1/3, as text. */
public class JiangyuZuobiaoBO {
    private String jingdu1;
    private String jingdu2;
    private String weidu1;
    private String weidu3;

    public String getJingdu1() {
        return jingdu1;
    }

    public String getJingdu2() {
        return jingdu2;
    }

    public String getWeidu1() {
        return weidu1;
    }

    public String getWeidu3() {
        return weidu3;
    }
}
