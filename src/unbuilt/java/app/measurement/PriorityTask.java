/*
 * A FutureTask with a total order for scheduling: tasks whose background flag is true sort ahead
 * of tasks where it is false, and among tasks with the same flag the lower sequence id comes
 * first. Each constructor takes its id from the shared TaskExecutor.taskIndex counter, so ids
 * follow creation order across all tasks, and logs an error when the id taken equals
 * Long.MAX_VALUE. When the wrapped work throws, the failure is logged under the task's name
 * through the host's DiagnosticsLogger before the future stores it.
 */
package app.measurement;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PriorityTask extends FutureTask implements Comparable {
    public final long sequenceId;
    public final TaskExecutor owner;
    public final boolean background;
    public final String taskName;

    public PriorityTask(TaskExecutor taskExecutor, Runnable runnable, boolean z, String str) {
        // A null result is given, so get() returns null when the runnable finishes normally.
        super(runnable, null);
        this.sequenceId = TaskExecutor.taskIndex.getAndIncrement();
        this.owner = taskExecutor;
        this.taskName = str;
        this.background = z;
        // The task is still built after the overflow error is logged; only the single id equal to
        // Long.MAX_VALUE triggers it.
        if (true == (this.sequenceId == Long.MAX_VALUE)) {
            DiagnosticsLogger diagnosticsLogger = ((MeasurementService) taskExecutor.host).logger;
            MeasurementService.requireInitialized(diagnosticsLogger);
            diagnosticsLogger.error.log("Tasks index overflow");
        }
    }

    @Override
    public final int compareTo(Object obj) {
        PriorityTask priorityTask = (PriorityTask) obj;
        boolean otherBackground = priorityTask.background;
        boolean ownBackground = this.background;
        if (ownBackground != otherBackground) {
            // Example: this background=true against other=false returns -1, so the background task
            // orders first; the reverse pair returns 1.
            return !ownBackground ? 1 : -1;
        }
        long ownIndex = this.sequenceId;
        long otherIndex = priorityTask.sequenceId;
        if (ownIndex < otherIndex) {
            return -1;
        }
        // Reached only when both ids are equal; a warning with the shared index is logged and 0 is
        // returned, so the pair is treated as tied.
        if (ownIndex <= otherIndex) {
            DiagnosticsLogger diagnosticsLogger = ((MeasurementService) this.owner.host).logger;
            MeasurementService.requireInitialized(diagnosticsLogger);
            diagnosticsLogger.warning.logWithValue(ownIndex, "Two tasks share the same index. index");
            return 0;
        }
        return 1;
    }

    @Override
    public final void setException(Throwable th) {
        DiagnosticsLogger diagnosticsLogger = ((MeasurementService) this.owner.host).logger;
        MeasurementService.requireInitialized(diagnosticsLogger);
        diagnosticsLogger.error.logWithValue(th, this.taskName);
        super.setException(th);
    }

    public PriorityTask(TaskExecutor taskExecutor, Callable callable, boolean z) {
        super(callable);
        this.sequenceId = TaskExecutor.taskIndex.getAndIncrement();
        this.owner = taskExecutor;
        // Callable tasks carry this fixed message as their name, so their failures are logged
        // under it rather than a caller-chosen label.
        this.taskName = "Task exception on worker thread";
        this.background = z;
        if (true == (this.sequenceId == Long.MAX_VALUE)) {
            DiagnosticsLogger diagnosticsLogger = ((MeasurementService) taskExecutor.host).logger;
            MeasurementService.requireInitialized(diagnosticsLogger);
            diagnosticsLogger.error.log("Tasks index overflow");
        }
    }
}
