package pager.indicator;

/**
 * How a rounded-rectangle indicator looks: b_3 is the selected item's shape.
 */
public final class h_2 {
    public final g_2 b_3;

    public h_2(g_2 b_3) {
        this.b_3 = b_3;
    }
}
