/*
 * Trims the input and accepts exactly eleven digits beginning with 1; null fails, and isMobile is
 * an alias.
 */
package com.oa.eastfirst.util;

/** Mainland mobile numbers: 11 digits starting with 1. */
public class PhoneValidator {
    public static boolean isMobileNumber(String number) {
        return number != null && number.trim().matches("1\\d{10}");
    }

    public static boolean isMobile(String number) {
        return isMobileNumber(number);
    }
}
