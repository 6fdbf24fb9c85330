/*
 * Provides six- and seven-argument variants of the same frame-loading call, each returning
 * whatever int the frame's invoke yields; argument argN always lands in slot N, so the
 * highest-numbered slot is written first and slot 0 last.
 */
package selnoTo.LLLI111Ll;

/**
 * 固定参数 int 调用的辅助方法：预留栈帧空间，按从后到前的顺序写入操作数，然后执行调用。
 */
public final class IntCallHelpers extends IntCallBase {

    public static int invokeSix(CallFrame frame,
                                int arg0,
                                int arg1,
                                int arg2,
                                int arg3,
                                int arg4,
                                int arg5) {
        // Six slots cover indices 0 to 5; changing the arity means updating both this count and
        // the putInt calls.
        frame.reserveSlots(6);
        frame.putInt(5, arg5);
        frame.putInt(4, arg4);
        frame.putInt(3, arg3);
        frame.putInt(2, arg2);
        frame.putInt(1, arg1);
        frame.putInt(0, arg0);
        return frame.invoke();
    }

    public static int invokeSeven(CallFrame frame,
                                  int arg0,
                                  int arg1,
                                  int arg2,
                                  int arg3,
                                  int arg4,
                                  int arg5,
                                  int arg6) {
        // The same pattern with seven slots, for indices 0 to 6.
        frame.reserveSlots(7);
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
