/*
 * Loads eight int arguments into a caller-supplied CallFrame and returns the int that the frame's
 * invoke call yields; the frame is shared, mutable state that the helper changes before it
 * invokes.
 */
package selnoTo.LLLI111Ll;

/**
 * 固定参数 int 调用的辅助方法：预留栈帧空间，按从后到前的顺序写入操作数，然后执行调用。
 */
public final class IntCallHelperEight extends IntCallBase{

    public static int invokeEight(CallFrame frame,
                                  int arg0,
                                  int arg1,
                                  int arg2,
                                  int arg3,
                                  int arg4,
                                  int arg5,
                                  int arg6,
                                  int arg7) {
        // The slot count matches the eight putInt indices used below, 0 to 7, and argument argN
        // always goes to slot N.
        frame.reserveSlots(8);
        frame.putInt(7, arg7);
        frame.putInt(6, arg6);
        frame.putInt(5, arg5);
        frame.putInt(4, arg4);
        frame.putInt(3, arg3);
        frame.putInt(2, arg2);
        frame.putInt(1, arg1);
        frame.putInt(0, arg0);
        return frame.invoke();
    }
}
