package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

/** Changes of the coin balance, emitted by [BalanceStore.save]. */
object CoinBalance {
    @JvmField
    val flow = MutableSharedFlow<Int>(extraBufferCapacity = 8)
}
