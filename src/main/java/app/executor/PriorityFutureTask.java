package app.executor;

import java.util.concurrent.FutureTask;

import app.job.PriorityJob;
import app.mapping.PriorityRanks;

/**
 * Queue entry ordered by the wrapped job's priority, then its sequence.
 */
public final class PriorityFutureTask extends FutureTask implements Comparable {
    public final PriorityJob job;

    public PriorityFutureTask(PriorityJob priorityJob) {
        super(priorityJob, null);
        this.job = priorityJob;
    }

    @Override
    public final int compareTo(Object o) {
        PriorityFutureTask other = (PriorityFutureTask) o;
        PriorityJob priorityJob = this.job;
        int priority = priorityJob.priority;
        PriorityJob priorityJob2 = other.job;
        int otherPriority = priorityJob2.priority;
        // Equal priorities run in sequence order, lower sequence first.
        if (priority == otherPriority) {
            return priorityJob.sequence - priorityJob2.sequence;
        }
        // Otherwise the job whose priority maps to the larger value sorts ahead.
        return PriorityRanks.map(otherPriority) - PriorityRanks.map(priority);
    }
}
