package app.common.core.util.base.text;

import android.text.TextUtils;

import app.base.util.text.StringLogUtils;

public class StringBuilderUtils {
    private static final String TAG = "k";
    private final static String EMPTY = "";

    /**
     * 对
     * <code>
     * stringBuilder.substring(int begin, int end)
     * </code> 的封装，防止因String Index Out of Bounds Exception引发应用程序崩溃
     *
     * @param stringBuilder 字符串
     * @param begin        开始位置
     * @param end          截取到哪个位置
     * @return 如果发生异常（Exception）则返回空字符串
     */
    public static String safeSubstring(StringBuilder stringBuilder, int begin, int end) {
        // TextUtils.isEmpty covers both null and an empty builder. Either way the result is "",
        // which is what a valid call on an empty builder would return.
        if (TextUtils.isEmpty(stringBuilder) || begin < 0 || end > stringBuilder.length() || end < begin) {
            return EMPTY;
        }
        try {
            return stringBuilder.substring(begin, end);
        } catch (Exception e) {
            StringLogUtils.logErrorAppend(e, StringLogUtils.newBuilderWithString("substring: "), TAG);
            return EMPTY;
        }
    }

    /**
     * 对
     * <code>
     * stringBuilder.substring(int begin)
     * </code> 的封装，防止因String Index Out of Bounds Exception引发应用程序崩溃
     *
     * @param stringBuilder 字符串
     * @param begin        截取字符串的开始位置
     * @return 如果发生异常（Exception）则返回空字符串
     */
    public static String safeSubstringFrom(StringBuilder stringBuilder, int begin) {
        // begin may equal length, which yields "" rather than an error. Only a negative begin or
        // one beyond length is rejected.
        if (TextUtils.isEmpty(stringBuilder) || stringBuilder.length() < begin || begin < 0) {
            return EMPTY;
        }
        try {
            return stringBuilder.substring(begin);
        } catch (Exception e) {
            StringLogUtils.logErrorAppend(e, StringLogUtils.newBuilderWithString("substring exception: "), TAG);
            return EMPTY;
        }
    }
}
