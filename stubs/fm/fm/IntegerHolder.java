// Stand-in for fm.IntegerHolder of the real-time media SDK: an int out-parameter box.
package fm;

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
