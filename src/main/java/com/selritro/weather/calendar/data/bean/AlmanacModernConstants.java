package com.selritro.weather.calendar.data.bean;

/**
 * Values repeat across groups. For example, JIANCHU and SHEN are both 8, and XINGSU and YOU are
 * both 9. A value is only meaningful within its group.
 */
public class AlmanacModernConstants {
    //宜忌
    public static final int YIJI = 0;
    //吉神
    public static final int JISHENG = 4;
    //未
    public static final int WEI = 7;

    //凶神
    public static final int XIONGSHEN = 5;
    //冲煞
    public static final int CHONGSHA = 1;
    //申
    public static final int SHEN = 8;


    public static final int JIANCHU = 8; //建除
    public static final int HAI = 11;//亥
    public static final int XINGSU = 9; //星宿
    public static final int YOU = 9;//酉
    public static final int PENGZU = 7; //彭祖
    public static final int WU = 6; //午
    public static final int WUXING = 3; //五行
    public static final int MAO = 3;//卯
    public static final int TAISHENG = 6; //胎神
    public static final int SI = 5; //巳

    /**
     * The twelve branch constants ZI through HAI run 0 to 11 without gaps. The ten category
     * constants run 0 to 9.
     */
    public static final int ZHISHENG = 2;
    public static final int YIN = 2;//寅
    public static final int ZI = 0;     //子
    public static final int CHOU = 1;  //丑
    public static final int CHEN = 4;//辰
    public static final int XU = 10;   //戌
}
