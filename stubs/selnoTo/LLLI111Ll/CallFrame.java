// Stand-in for the obfuscated runtime's call frame (closed, not served): the int operands of one
// call; what the call does is its own (invoke).
package selnoTo.LLLI111Ll;

public abstract class CallFrame {
    private int[] slots = new int[0];

    public void reserveSlots(int count) {
        slots = new int[count];
    }

    public void putInt(int index, int value) {
        slots[index] = value;
    }

    protected int getInt(int index) {
        return slots[index];
    }

    public abstract int invoke();
}
