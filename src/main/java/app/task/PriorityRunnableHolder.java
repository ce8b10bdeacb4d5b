package app.task;

public final class PriorityRunnableHolder extends RunnableHolderBase {
    /**
     * Created once when the class initialises; every caller shares this object.
     */
    public static final PriorityRunnableHolder INSTANCE = new PriorityRunnableHolder();
}
