package com.oa.eastfirst.util;

public class DensityUtil {
    public static int dip2px(double dp) {
        return DimenUtils.dp2px(dp);
    }
}
