package pager.indicator;

/**
 * A rounded-rectangle indicator item: its colour, size p, and outline of width q and colour r.
 */
public final class g_2 {
    public final int color;
    public final e p;
    public final float q;
    public final int r;

    public g_2(int color, e p, float q, int r) {
        this.color = color;
        this.p = p;
        this.q = q;
        this.r = r;
    }

    public int i() {
        return color;
    }
}
