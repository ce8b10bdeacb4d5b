package app.task;

public final class PriorityTaskHolder extends TaskHolderBase {
    /**
     * Created once when the class initialises; every caller shares this object.
     */
    public static final PriorityTaskHolder INSTANCE = new PriorityTaskHolder();
}
