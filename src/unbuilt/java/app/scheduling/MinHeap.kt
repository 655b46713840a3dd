/*
 * Keeps HeapNode objects in an array-backed binary min-heap, ordered by their comparison
 * operators, with the smallest at slot 0. Each node records its owning heap and its slot, so it
 * can be removed from the middle without a search. swap keeps every node's index equal to its
 * slot. Size lives in a volatile field written through an atomic field updater. peek and remove
 * lock on the heap, while add, removeAt, siftUp and swap take no lock themselves.
 */
package app.scheduling

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import app.coroutine.HeapNode
import app.coroutine.HeapOwner

open class MinHeap {
    var items: Array<HeapNode?>? = null

    private val size: Int
        get() = `_size$volatile`

    // Looked up by name through sizeUpdater
    @Volatile
    private var `_size$volatile` = 0

    fun add(node: HeapNode) {
        node.owner = this as HeapOwner
        val local = when (val it = items) {
            // Storage starts at 4 slots and doubles when full. Adding a fifth node copies 4 slots
            // into 8.
            null -> arrayOfNulls<HeapNode>(4).also { items = it }
            else -> if (size >= it.size) it.copyOf(size * 2).also { items = it } else it
        }
        val index = size
        sizeUpdater.set(this, index + 1)
        local[index] = node
        node.index = index
        siftUp(index)
    }

    fun peek(): HeapNode? = synchronized(this) { items?.get(0) }

    fun remove(node: HeapNode) = synchronized(this) {
        // A null owner means the node is not in a heap, so the call does nothing.
        if (node.owner != null) removeAt(node.index)
    }

    fun removeAt(index: Int): HeapNode {
        val a = items!!
        // Shrinking first makes size the last slot's index. The removed node is swapped there, and
        // the moved node is sifted up if smaller than its parent, otherwise down. With size 5,
        // removeAt(1) swaps slots 1 and 4, then repairs slot 1.
        sizeUpdater.set(this, size - 1)
        var idx = index
        if (idx < size) {
            swap(idx, size)
            val parent = (idx - 1) / 2
            var done = false
            if (idx > 0) {
                if (a[idx]!! < a[parent]!!) {
                    swap(idx, parent)
                    siftUp(parent)
                    done = true
                }
            }
            if (!done) while (true) {
                val left = 2 * idx + 1
                if (left >= size) break
                var minChild = left
                if ((left + 1) < size && a[left + 1]!! < a[left]!!) {
                    minChild = left + 1
                }
                if (a[idx]!! > a[minChild]!!) {
                    swap(idx, minChild)
                    idx = minChild
                } else break
            }
        }
        // Inside apply, this is the removed node, so the heap must be named for the updater. That
        // slot is cleared, and the node's owner and index are reset.
        return a[size]!!.apply {
            owner = null
            this.index = -1
            a[sizeUpdater.get(this@MinHeap)] = null
        }
    }

    fun siftUp(index: Int) {
        var idx = index
        val local = items!!
        while (idx > 0) {
            // For slot 5 the parent is slot 2, and for slots 1 and 2 it is slot 0.
            val parent = (idx - 1) / 2
            if (local[parent]!! > local[idx]!!) {
                swap(idx, parent)
                idx = parent
            } else break
        }
    }

    fun swap(first: Int, second: Int) {
        val local = items!!
        local[second]!!.apply {
            local[second] = local[first]
            local[first] = this
        }.let {
            it.index = first
            local[second]!!.index = second
        }
    }

    companion object {
        @JvmField
        val sizeUpdater: AtomicIntegerFieldUpdater<MinHeap> =
            AtomicIntegerFieldUpdater.newUpdater(MinHeap::class.java, "_size\$volatile")
    }
}
