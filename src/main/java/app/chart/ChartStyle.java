/*
 * The offsets are pixel insets at the chart's left and right. Series are matched to data segments
 * by index, and extra entries on either side are skipped.
 */
package app.chart;

import java.util.ArrayList;

/**
 * How a speed chart is drawn: margins, grid and axis colours, background, and one ChartSeries per
 * line of the chart's data.
 */
public final class ChartStyle {
    public int startOffset;
    public int endOffset;
    public int gridColor;
    public int axisColor;
    public boolean showGrid;
    public boolean showLabels;
    public boolean animated;
    public int backgroundColor;
    public final ArrayList<ChartSeries> series = new ArrayList<>();
}
