/*
 * Holds one colour; LineChartView reads only the first entry's colour.
 */
package app.chart;

/**
 * The fill colour under a line.
 */
public final class ChartEntry {
    public int color;
}
