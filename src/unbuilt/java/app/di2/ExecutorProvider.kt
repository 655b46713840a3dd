/*
 * Each instance maps its fixed index to a pb class paired with Executor, looks that pair up
 * through container.o and passes the result to y_2.g. The four shared companion fields cover
 * indices 0 to 3.
 */
package app.di2

import androidx.lifecycle.z0_2
import java.util.concurrent.Executor
import li.y_2
import qb.q_2

class ExecutorProvider(private val index: Int) : qb.d_2 {
    override fun i(container: z0_2): Any? {
        return when (index) {
            0 -> y_2.g(container.o(q_2(pb.a_2::class.java, Executor::class.java)))
            1 -> y_2.g(container.o(q_2(pb.c_2::class.java, Executor::class.java)))
            2 -> y_2.g(container.o(q_2(pb.b_2::class.java, Executor::class.java)))
            else -> y_2.g(container.o(q_2(pb.d_2::class.java, Executor::class.java)))
        }
    }

    companion object {
        @JvmField
        val blocking = ExecutorProvider(0)

        @JvmField
        val lightweight = ExecutorProvider(1)

        @JvmField
        val background = ExecutorProvider(2)

        @JvmField
        val defaultExecutor = ExecutorProvider(3)
    }
}
