/*
 * A live view of one slot in a HashMapBuilder's key and value arrays, addressed by index. It
 * records the map's modCount when created, and the key, value and setValue accessors throw
 * ConcurrentModificationException once the map has changed since. setValue writes straight into
 * the map's value array, creating that array on first use sized to the key array.
 */
package collections.map

import java.util.ConcurrentModificationException

class MapEntry constructor(val map: HashMapBuilder, val index: Int) : MutableMap.MutableEntry<Any?, Any?> {

    val expectedModCount = map.modCount // to be able to detect comodification when being modified

    fun checkForComodification() {
        if (map.modCount != expectedModCount) {
            throw ConcurrentModificationException("The backing map has been modified after this entry was obtained.")
        }
    }

    override val key: Any?
        get() {
            checkForComodification()
            return map.keysArray[index]
        }

    override val value: Any?
        get() {
            checkForComodification()
            return map.valuesArray!![index]
        }

    override fun equals(other: Any?): Boolean {
        if (other !is Map.Entry<*, *>) return false
        val entry = other as Map.Entry<*, *>?
        return entry!!.key == key && entry.value == value
    }

    /**
     * Follows the Map.Entry contract: key hash XOR value hash, with null counting as 0; for
     * example key hash 6 and a null value give 6.
     */
    override fun hashCode(): Int {
        val currentKey = key
        val keyHash = if (currentKey != null) currentKey.hashCode() else 0
        val currentValue = value
        return keyHash xor if (currentValue != null) currentValue.hashCode() else 0
    }

    override fun setValue(newValue: Any?): Any? {
        checkForComodification()
        map.checkIsMutable()
        var myData = map.valuesArray
        if (myData == null) {
            val size: Int = map.keysArray.size
            require(size >= 0) { "capacity must be non-negative." }
            val tmp = arrayOfNulls<Any>(size)
            map.valuesArray = tmp
            myData = tmp
        }
        val oldValue = myData[index]
        myData[index] = newValue
        return oldValue
    }

    override fun toString(): String {
        return "$key=$value"
    }
}
