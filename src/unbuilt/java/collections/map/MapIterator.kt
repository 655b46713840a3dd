/*
 * Walks a HashMapBuilder by slot index, returning the element chosen by kind. Position and
 * modification tracking live in the IndexedIterator base: the constructor points it at the map,
 * captures modCount and calls initNext, and each next() moves past the returned slot and calls
 * initNext again to prepare the following position.
 */
package collections.map

import iteration.IndexedIterator
import java.util.NoSuchElementException

// kind 0 iterates entries, 1 iterates keys, anything else iterates values
class MapIterator(map: HashMapBuilder, val kind: Int) : IndexedIterator(0), MutableIterator<Any?> {
    init {
        source = map
        lastIndex = -1
        expectedModCount = map.modCount
        initNext()
    }

    override fun next(): Any? {
        return when (kind) {
            0 -> {
                checkForComodification()
                val n = index
                val map = source as HashMapBuilder
                // An index at or past map.length means the walk is over, so next() throws rather
                // than reading beyond the used slots.
                if (n >= map.length) throw NoSuchElementException()
                index = n + 1
                lastIndex = n
                // Entries are live MapEntry views bound to slot n, not copies.
                val result = MapEntry(map, n)
                initNext()
                result
            }
            1 -> {
                checkForComodification()
                val n = index
                val map = source as HashMapBuilder
                if (n >= map.length) throw NoSuchElementException()
                index = n + 1
                lastIndex = n
                val result = map.keysArray[n]
                initNext()
                result
            }
            else -> {
                checkForComodification()
                val n = index
                val map = source as HashMapBuilder
                if (n >= map.length) throw NoSuchElementException()
                index = n + 1
                lastIndex = n
                val result = map.valuesArray!![lastIndex]
                initNext()
                result
            }
        }
    }

}
