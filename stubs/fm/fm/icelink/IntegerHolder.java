// Stand-in for fm.icelink.IntegerHolder of the real-time media SDK: the box of fm.IntegerHolder.
package fm.icelink;

public class IntegerHolder extends fm.IntegerHolder {
    public IntegerHolder(int value) {
        super(value);
    }
}
