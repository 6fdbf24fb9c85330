package app.common.core.util.base.text;

import app.base.util.text.StringLogUtils;

public class StringBufferUtils {
    private static final String TAG = "j";
    private final static String EMPTY = "";

    /**
     * 对
     * <code>
     * stringBuffer.substring(int begin, int end)
     * </code> 的封装，防止因String Index Out of Bounds Exception引发应用程序崩溃
     *
     * @param stringBuffer 字符串
     * @param begin        开始位置
     * @param end          截取到哪个位置
     * @return 如果发生异常（Exception）则返回空字符串
     */
    public static String safeSubstring(StringBuffer stringBuffer, int begin, int end) {
        // Rejects every argument that would make substring throw, so callers get "" instead. For
        // example, "abcdef" with 2..5 gives "cde", and begin equal to end gives "".
        if (stringBuffer == null || begin < 0 || end > stringBuffer.length() || end < begin) {
            return EMPTY;
        }
        // The catch still matters if another thread shortens the buffer between the length check
        // and substring.
        try {
            return stringBuffer.substring(begin, end);
        } catch (Exception e) {
            StringLogUtils.logErrorAppend(e, StringLogUtils.newBuilderWithString("substring: "), TAG);
            return EMPTY;
        }
    }

    /**
     * 对
     * <code>
     * stringBuffer.substring(int begin)
     * </code> 的封装，防止因String Index Out of Bounds Exception引发应用程序崩溃
     *
     * @param stringBuffer 字符串
     * @param begin        截取字符串的开始位置
     * @return 如果发生异常（Exception）则返回空字符串
     */
    public static String safeSubstringFrom(StringBuffer stringBuffer, int begin) {
        if (stringBuffer == null || stringBuffer.length() < begin || begin < 0) {
            return EMPTY;
        }
        try {
            return stringBuffer.substring(begin);
        } catch (Exception e) {
            StringLogUtils.logErrorAppend(e, StringLogUtils.newBuilderWithString("substring exception: "), TAG);
            return EMPTY;
        }
    }
}
