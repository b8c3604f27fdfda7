package androidx.recyclerview.widget;

/**
 * Enum values kept as 1-based ints: of gives the 0-based ordinal, values the codes 1 to n.
 */
public final class Ordinals {

    /**
     * Example: code 3 gives ordinal 2. Code 0 gives -1, unchecked.
     */
    public static int of(int value) {
        return value - 1;
    }

    public static int[] values(int n) {
        int[] codes = new int[n];
        for (int i = 0; i < n; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
