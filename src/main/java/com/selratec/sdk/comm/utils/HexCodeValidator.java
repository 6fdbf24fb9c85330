/*
 * Checks whether an uppercase hexadecimal string passes a fixed set of digit and bit tests.
 * isValid parses the string in base 16, requires two fixed digits in the decimal form, and turns a
 * slice of that decimal form into binary text. It reads four substrings of that text as numbers,
 * reparses them as hex and hands all eight values to checkBits. Inside the try, any exception,
 * such as a decimal form that is too short or an unmapped character, makes it return false.
 */
package com.selratec.sdk.comm.utils;

import java.util.HashMap;

public class HexCodeValidator {
    public static boolean isValid(Object value) {
        // Callers must pass a String or null. Any other type throws ClassCastException here,
        // outside the try.
        String s = (String) value;
        if (s == null || s.isEmpty()) {
            return false;
        }

        try {
            String s_10 = String.valueOf(hexToLong(s));
            if (s_10.length() > 1 && s_10.charAt(6) == '4' && s_10.charAt(8) == '6') {
                String s_2 = Integer.toBinaryString(Integer.valueOf(s_10.substring(3, 12)));
                int k1 = Integer.valueOf(s_2.substring(3, 7));
                int h1 = hexToInt(k1 + "");
                int k2 = Integer.valueOf(s_2.substring(11, 15));
                int h2 = hexToInt(k2 + "") / 4;
                int k3 = Integer.valueOf(s_2.substring(19, 24));
                int h3 = hexToInt(k3 + "");
                int k4 = Integer.valueOf(s_2.substring(20, 26));
                int h4 = hexToInt(k4 + "") / 6;
                return checkBits(k1, h1, k2, h2, k3, h3, k4, h4);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }


    /**
     * Only digits and uppercase A to F are mapped, so a lowercase letter gives a null lookup whose
     * unboxing throws. Each digit is weighted by 16 to the power of its distance from the end; for
     * example, "1F" gives 1·16 + 15 = 31.
     */
    private static int hexToInt(String s) {
        int result = 0;
        String[] hexS = {"A", "B", "C", "D", "E", "F"};
        HashMap<String, Integer> hex = new HashMap<String, Integer>();
        for (int i = 0; i <= 9; i++) {
            hex.put(i + "", i);
        }

        for (int i = 10; i < 16; i++) {
            hex.put(hexS[i - 10], i);
        }

        int len = s.length();
        String[] s2 = new String[len];
        for (int i = 0; i < len; i++) {
            s2[i] = s.substring(i, i + 1);
        }

        for (int i = 0; i < len; i++) {
            result = (int) (hex.get(s2[i]) * Math.pow(16, len - 1 - i) + result);
        }

        return result;

    }

    private static long hexToLong(String s) {
        long result = 0;
        String[] hexS = {"A", "B", "C", "D", "E", "F"};
        HashMap<String, Integer> hex = new HashMap<String, Integer>();
        for (int i = 0; i <= 9; i++) {
            hex.put(i + "", i);
        }

        for (int i = 10; i < 16; i++) {
            hex.put(hexS[i - 10], i);
        }

        int len = s.length();
        String[] s2 = new String[len];
        for (int i = 0; i < len; i++) {
            s2[i] = s.substring(i, i + 1);
        }

        for (int i = 0; i < len; i++) {
            result = (long) (hex.get(s2[i]) * Math.pow(16, len - 1 - i) + result);
        }

        return result;

    }

    /**
     * Each test isolates one bit by masking and shifting, and all eight must match. (x & 4) >> 2
     * reads bit 2, (x & 16) >> 4 reads bit 4 and (x & 8) >> 3 reads bit 3. For example, k1 = 1011
     * is binary 1111110011, so bit 2 is 0 and the first test passes.
     */
    private static boolean checkBits(int k1, int h1, int k2, int h2, int k3, int h3, int k4, int h4) {
        boolean com_aResult = (k1 & 4) >> 2 == 0;
        boolean com_bResult = (h1 & 16) >> 4 == 1;
        boolean com_cResult = (k2 & 4) >> 2 == 1;
        boolean com_dResult = (h2 & 4) >> 2 == 0;
        boolean com_eResult = (k3 & 4) >> 2 == 0;
        boolean com_fResult = (h3 & 16) >> 4 == 0;
        boolean com_gResult = (k4 & 8) >> 3 == 1;
        boolean com_hResult = (h4 & 4) >> 2 == 0;
        return com_aResult && com_bResult && com_cResult && com_dResult && com_eResult && com_fResult && com_gResult && com_hResult;
    }


}
