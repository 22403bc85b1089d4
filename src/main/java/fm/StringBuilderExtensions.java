/*
 * Static helpers that take an index and a length and turn them into the start and end bounds
 * StringBuilder expects, returning the same builder so calls can be chained.
 */
package fm;

public class StringBuilderExtensions {
    public static StringBuilder append(StringBuilder self, char c) {
        self.append(c);
        return self;
    }

    public static StringBuilder append(StringBuilder self, String s) {
        self.append(s);
        return self;
    }

    /**
     * Appends length characters starting at index: index 2 and length 3 append s[2..5).
     */
    public static StringBuilder append(StringBuilder self, String s, int index, int length) {
        self.append(s, index, index + length);
        return self;
    }

    public static int getLength(StringBuilder self) {
        return self.length();
    }

    /**
     * Deletes length characters from index: index 1 and length 2 delete positions 1 and 2.
     */
    public static StringBuilder remove(StringBuilder self, int index, int length) {
        self.delete(index, index + length);
        return self;
    }

    public static String substring(StringBuilder self, int index, int length) {
        return self.substring(index, index + length);
    }
}
