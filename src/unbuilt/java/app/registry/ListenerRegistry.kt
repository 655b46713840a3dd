/*
 * Keeps one mixed list, entries, that two methods read in different ways. findByClass reads each
 * entry as a ClassListenerEntry and returns the listener of the first class that matches.
 * layoutItem reads an entry as an ItemState, marks it first or last by its position, and gives it
 * a PositionCallback. It then runs a PendingAction at once, or waits for the item's view to be
 * laid out.
 */
package app.registry

import app.callbacks.PositionCallback
import app.items.ItemState
import app.items.PendingAction
import app.items.ViewLayoutListener
import app.listeners.Listener

class ListenerRegistry(kind: Int) {
    val entries = ArrayList<Any>()

    init {
        if (kind == 1) entries.clear()
    }

    /**
     * Locked on the registry. The scan goes in list order, so when several entries match, the one
     * added first wins. An empty list returns null.
     */
    @Synchronized
    fun findByClass(clazz: Class<*>): Listener? {
        for (i in 0 until entries.size) {
            val entry = entries[i] as ClassListenerEntry
            // A match means the entry's class is the argument's class or a supertype of it. For
            // example, an entry for View matches a TextView argument.
            if (entry.clazz.isAssignableFrom(clazz)) return entry.listener
        }
        return null
    }

    fun layoutItem(i: Int) {
        val entry = entries
        // An index past the end is ignored.
        if (i >= entry.size) return
        // With three items, index 0 becomes first only, index 2 becomes last only and index 1
        // becomes neither. With a single item, index 0 takes the first branch, so it ends up not
        // last.
        if (i == 0) {
            (entry[i] as ItemState).isFirst = true
            (entry[i] as ItemState).isLast = false
        } else if (i == entry.size - 1) {
            (entry[i] as ItemState).isFirst = false
            (entry[i] as ItemState).isLast = true
        } else {
            (entry[i] as ItemState).isFirst = false
            (entry[i] as ItemState).isLast = false
        }
        val item = (entry[i] as ItemState)
        val callback = PositionCallback(i, 11, this)
        item.positionCallback = callback
        var bool: Boolean
        if (item.isFirst == null) {
            item.isFirst = true
        }
        if (item.isLast == null) {
            item.isLast = true
        }
        val action = PendingAction(item)
        val weakRef = item.viewRef
        // With no view reference, or a view that has been collected, the action runs at once.
        if (weakRef == null) {
            action.execute()
            return
        }
        val v = weakRef.get() ?: run {
            action.execute()
            return
        }
        // A zero width or height counts as not laid out yet.
        if (v.height == 0 || v.width == 0) {
            bool = false
        } else {
            bool = true
        }
        if (bool) {
            action.execute()
            return
        }
        // Wait for the view to be laid out before running the action
        val listener = ViewLayoutListener(action, v, item)
        // The listener is kept on the item as well as being registered on the view's tree
        // observer.
        item.layoutListener = listener
        v.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
}
