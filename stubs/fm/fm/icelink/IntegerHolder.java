// Stand-in for fm.icelink.IntegerHolder of the real-time media SDK: an int out-parameter box.
package fm.icelink;

public class IntegerHolder {
    private int value;

    public IntegerHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
