package a7;

/**
 * An entry known by its key b; StoredValueRef kind 1 matches entries by it.
 */
public final class h_2 {
    public final String b;

    public h_2(String b) {
        this.b = b;
    }
}
