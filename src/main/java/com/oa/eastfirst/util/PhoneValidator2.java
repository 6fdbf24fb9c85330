/*
 * Each check returns a ValidateResult, so a screen can choose its message. The phone check reuses
 * PhoneValidator; password and code share one routine that tests emptiness, then pattern, then
 * length.
 */
package com.oa.eastfirst.util;

/** Checks of the account screens' fields: phone, password (6–16) and SMS code (4–6 digits). */
public class PhoneValidator2 {
    public enum ValidateResult { OK, NULL, ERROR, SHORT, LONG }

    public static boolean isPhoneNumber(String text) {
        return PhoneValidator.isMobileNumber(text);
    }

    public static ValidateResult checkPhone(String phone) {
        if (phone == null || phone.trim().isEmpty()) return ValidateResult.NULL;
        return isPhoneNumber(phone) ? ValidateResult.OK : ValidateResult.ERROR;
    }

    public static ValidateResult checkPassword(String password) {
        return checkLength(password, 6, 16, ".*");
    }

    public static ValidateResult checkCode(String code) {
        return checkLength(code, 4, 6, "\\d*");
    }

    private static ValidateResult checkLength(String text, int min, int max, String pattern) {
        if (text == null || text.isEmpty()) return ValidateResult.NULL;
        // Pattern comes before length, so "12a" as a code is ERROR, not SHORT. The password
        // pattern ".*" accepts any text without line breaks.
        if (!text.matches(pattern)) return ValidateResult.ERROR;
        if (text.length() < min) return ValidateResult.SHORT;
        return text.length() > max ? ValidateResult.LONG : ValidateResult.OK;
    }
}
