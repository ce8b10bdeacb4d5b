/*
 * Builds a view that fills its parent and draws speed-test lines from a SegmentList using a
 * ChartStyle. Each draw clears to the background colour, draws the optional grid and a baseline,
 * then handles each segment that has a matching series. It plots the segment's points in key
 * order, adding markers and a filled area as the series asks. Both axes are rescaled on every
 * draw, so the same data fills the view at any size.
 */
package app.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import app.chart.ChartSeries;
import app.chart.ChartStyle;
import app.geometry.RangeIndex;
import app.geometry.SegmentList;

/**
 * Line charts of the speed test: each segment of the list is drawn as a line in the style of the
 * series at the same position, scaled to the view, over an optional grid.
 */
public final class ChartViewFactory {
    public static View createChart(Context context, SegmentList data, ChartStyle style) {
        return new LineChartView(context, data, style);
    }

    public static final class LineChartView extends View {
        public final SegmentList data;
        public final ChartStyle style;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LineChartView(Context context, SegmentList data, ChartStyle style) {
            super(context);
            this.data = data;
            this.style = style;
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float left = style.startOffset;
            // Plot width after both insets; for example, a 400-pixel view with offsets 20 and 30
            // leaves 350.
            float width = getWidth() - style.startOffset - style.endOffset;
            float height = getHeight();
            canvas.drawColor(style.backgroundColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            if (style.showGrid) {
                paint.setColor(style.gridColor);
                for (int i = 1; i < 4; i++) {
                    // i runs from 1 to 3, giving lines at a quarter, a half and three quarters of
                    // the height.
                    canvas.drawLine(left, height * i / 4, left + width, height * i / 4, paint);
                }
            }
            paint.setColor(style.axisColor);
            // The baseline sits on the bottom pixel row and is drawn whether or not the grid is
            // shown.
            canvas.drawLine(left, height - 1, left + width, height - 1, paint);
            for (int s = 0; s < data.segments.size() && s < style.series.size(); s++) {
                RangeIndex points = data.get(s);
                ChartSeries series = style.series.get(s);
                // The span is at least 1, so a single point or equal keys cannot divide by zero;
                // such a point lands at the left edge.
                double spanX = Math.max(points.maxKey - points.minKey, 1);
                // The floor of 0.001 keeps all-zero data from dividing by zero; it then plots
                // along the bottom.
                double maxY = Math.max(points.maxValue, 0.001);
                Path line = new Path();
                int n = 0;
                for (Double key : points.sortedValues.keys) {
                    // Keys map linearly onto the width: minKey sits at left and maxKey at left +
                    // width. With keys 0 to 10 on a 350-wide plot, key 5 lands at left + 175.
                    float x = (float) (left + (key - points.minKey) / spanX * width);
                    // Pixel y grows downward, so the scaled value is taken from the height:
                    // maxValue reaches the top and 0 sits at the bottom.
                    float y = (float) (height - points.sortedValues.get(key) / maxY * height);
                    if (n++ == 0) {
                        line.moveTo(x, y);
                    } else {
                        line.lineTo(x, y);
                    }
                    if (series.visible) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(series.lineColor);
                        canvas.drawCircle(x, y, series.lineWidth, paint);
                    }
                }
                // A segment with no points draws nothing more, not even its label.
                if (n == 0) {
                    continue;
                }
                // The area closes the line down to the bottom-right and bottom-left corners. It is
                // drawn before the stroke, so the line stays on top of the fill.
                if (series.filled && !series.entries.isEmpty()) {
                    Path area = new Path(line);
                    area.lineTo(left + width, height);
                    area.lineTo(left, height);
                    area.close();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(series.entries.get(0).color);
                    canvas.drawPath(area, paint);
                }
                // Style, colour and width must be set again here, because the markers and the fill
                // left the paint in FILL mode.
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(series.lineColor);
                paint.setStrokeWidth(series.lineWidth);
                canvas.drawPath(line, paint);
                if (style.showLabels) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setStrokeWidth(1f);
                    paint.setColor(style.gridColor);
                    paint.setTextSize(24f);
                    // Shows the segment's maximum to one decimal place, e.g. 12.345 as 12.3, at
                    // the top left in the grid colour.
                    canvas.drawText(String.format("%.1f", points.maxValue), left + 4, 24f, paint);
                }
            }
        }
    }
}
