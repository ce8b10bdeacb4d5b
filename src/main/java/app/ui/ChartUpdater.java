/*
 * Builds one speed chart from a list of sampled speeds and inserts it at the top of a layout. Each
 * sample becomes a point whose x is its position in the list (0, 1, 2, …). The points form a
 * single series, which is wrapped in a SegmentList and handed with the style to ChartViewFactory.
 * Index 0 forces the first point's value to zero, and any other index plots the samples unchanged.
 * The context comes from the task's owner, which is cast to SpeedTestClickListener, so that owner
 * must be one.
 */
package app.ui;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.chart.ChartStyle;
import app.charts.ChartViewFactory;
import app.executor.TaskRunner;
import app.geometry.RangeIndex;
import app.geometry.SegmentList;

public final class ChartUpdater implements Runnable {
    public ChartUpdater(TaskRunner task, ArrayList list, ChartStyle renderer, LinearLayout layout, int i) {
        this.speeds = list;
        this.renderer = renderer;
        this.chartLayout = layout;
        this.task = task;
        this.index = i;
    }

    /**
     * 0 zeroes the first plotted value, and any other value plots the samples exactly as given.
     */
    public final int index;
    public final LinearLayout chartLayout;
    public final ChartStyle renderer;
    public final TaskRunner task;
    public final List speeds;

    @Override
    public final void run() {
        switch (index) {
            case 0: {
                List uploadSpeeds = this.speeds;
                ChartStyle uploadStyle = this.renderer;
                LinearLayout linearLayout = (LinearLayout) this.chartLayout;
                TaskRunner holder = this.task;
                {
                    RangeIndex rangeIndex = new RangeIndex();
                    rangeIndex.label = "";
                    int timeStamp = 0;
                    // Walks a copy of the samples rather than the list itself. Each element must
                    // be a Double, or the cast below throws.
                    Iterator iterator = (new ArrayList<>(uploadSpeeds)).iterator();

                    // The first sample of this chart always starts at zero
                    while (iterator.hasNext()) {
                        Double speed = (Double) iterator.next();
                        if (timeStamp == 0) {
                            speed = 0.0;
                        }

                        // x is the sample's position. For example, samples [3.2, 5.1, 4.8] give
                        // the points (0, 0.0), (1, 5.1) and (2, 4.8) in this branch.
                        rangeIndex.insert(timeStamp++, speed);
                    }

                    SegmentList segmentList = new SegmentList();
                    synchronized (segmentList) {
                        segmentList.segments.add(rangeIndex);
                    }

                    // Position 0 in addView puts the new chart before any view already in the
                    // layout.
                    linearLayout.addView(ChartViewFactory.createChart(((SpeedTestClickListener) holder.owner).activity.getBaseContext(), segmentList, uploadStyle), 0);
                    return;
                }
            }
            default: {
                List samples = this.speeds;
                ChartStyle speedTestTimelineChart = this.renderer;
                LinearLayout linearLayout = (LinearLayout) this.chartLayout;
                TaskRunner holder = this.task;
                {
                    RangeIndex rangeIndex = new RangeIndex();
                    rangeIndex.label = "";

                    int timeStamp = 0;
                    Iterator iterator = (new ArrayList<>(samples)).iterator();

                    while (iterator.hasNext()) {
                        Double speed = (Double) iterator.next();
                        // In this branch, samples [3.2, 5.1] give the points (0, 3.2) and (1,
                        // 5.1), with no zeroing.
                        rangeIndex.insert(timeStamp++, speed);
                    }

                    SegmentList segmentList = new SegmentList();
                    synchronized (segmentList) {
                        segmentList.segments.add(rangeIndex);
                    }


                    linearLayout.addView(ChartViewFactory.createChart(((SpeedTestClickListener) holder.owner).activity.getBaseContext(), segmentList, speedTestTimelineChart), 0);
                    return;
                }
            }
        }
    }
}
