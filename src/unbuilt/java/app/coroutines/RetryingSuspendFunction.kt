package app.coroutines

public class RetryingSuspendFunction public constructor (
    private val kind: Int,
    private val coordinator: StoreCoordinator? = null
)  {
    /**
     * Kind 0 ignores both arguments; other kinds ignore the second and require a StoreTask as the
     * first.
     */
    public suspend operator fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            // Lets the coordinator finish its pending work.
            0 -> {
                // Throws if no coordinator was given.
                StoreCoordinator.runPending(coordinator as StoreCoordinator)
                return Unit
            }
            // Runs the given task and returns its result.
            else -> {
                return (first as StoreTask).run()
            }
        }
    }
}
