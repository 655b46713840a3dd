/*
 * Uncaught-exception handler that logs a dying thread's throwable to the host's error log.
 */
package app.measurement;

public final class ThreadExceptionLogger implements Thread.UncaughtExceptionHandler {
    public final String threadName;
    public final TaskExecutor owner;

    public ThreadExceptionLogger(TaskExecutor taskExecutor, String str) {
        this.owner = taskExecutor;
        this.threadName = str;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable th) {
        DiagnosticsLogger diagnosticsLogger = ((MeasurementService) this.owner.host).logger;
        MeasurementService.requireInitialized(diagnosticsLogger);
        diagnosticsLogger.error.logWithValue(th, this.threadName);
    }
}
