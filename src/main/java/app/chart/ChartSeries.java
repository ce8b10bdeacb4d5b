/*
 * LineChartView reads these fields. lineWidth is both the stroke width and the radius of the point
 * markers, and visible turns the markers on.
 */
package app.chart;

import java.util.ArrayList;

/**
 * How one line is drawn: its colour and width, whether the area under it is filled (in the first
 * entry's colour) and whether its points are marked.
 */
public final class ChartSeries {
    public final ArrayList<ChartEntry> entries = new ArrayList<>();
    public boolean filled;
    public boolean visible;
    public int lineColor;
    public float lineWidth;
}
