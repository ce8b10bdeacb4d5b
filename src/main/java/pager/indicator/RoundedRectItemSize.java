package pager.indicator;

import k9.b;

/**
 * The size of a rounded-rectangle indicator item: width c, height d and corner radius e.
 */
public final class e extends b {
    public final float c;
    public final float d;
    public final float e;

    public e(float c, float d, float e) {
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
