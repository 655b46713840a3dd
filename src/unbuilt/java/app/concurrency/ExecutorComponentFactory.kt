/*
 * Supplies an executor wrapped by ExecutorSupport.asDispatcher. The executor is fetched from the
 * container under one of four qualifier classes, chosen by value. The companion holds one shared
 * factory for each value from 0 to 3.
 */
package app.concurrency

import androidx.lifecycle.z0_2
import app.components.ComponentProvider
import app.components.Qualified
import app.dispatchers.ExecutorSupport
import app.executors.BackgroundExecutor
import app.executors.BlockingExecutor
import app.executors.DefaultExecutor
import app.executors.LightweightExecutor
import java.util.concurrent.Executor

class ExecutorComponentFactory(val value: Int) : ComponentProvider {

    override fun create(container: z0_2): Any {
        // Values 0, 1 and 2 pick the background, lightweight and blocking qualifiers. Any other
        // value, including the 3 used by UI, uses DefaultExecutor.
        return when(value) {
            0 -> {
                // The Qualified key pairs the qualifier class with Executor. The result of
                // container.o is cast to Executor, so a result of another type throws
                // ClassCastException.
                val defaultExecutor = container.o(Qualified(BackgroundExecutor::class.java, Executor::class.java)) as Executor
                ExecutorSupport.asDispatcher(defaultExecutor)
            }
            1 -> {
                val defaultExecutor = container.o(Qualified(LightweightExecutor::class.java, Executor::class.java)) as Executor
                ExecutorSupport.asDispatcher(defaultExecutor)
            }
            2 -> {
                val defaultExecutor = container.o(Qualified(BlockingExecutor::class.java, Executor::class.java)) as Executor
                ExecutorSupport.asDispatcher(defaultExecutor)
            }
            else -> {
                val defaultExecutor = container.o(Qualified(DefaultExecutor::class.java, Executor::class.java)) as Executor
                ExecutorSupport.asDispatcher(defaultExecutor)
            }
        }
    }

    companion object {
        @JvmField
        val BACKGROUND = ExecutorComponentFactory(0)
        @JvmField
        val LIGHTWEIGHT = ExecutorComponentFactory(1)
        @JvmField
        val BLOCKING = ExecutorComponentFactory(2)
        @JvmField
        val UI = ExecutorComponentFactory(3)
    }
}
