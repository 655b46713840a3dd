/*
 * Static view helpers callable from Java through @JvmStatic. They switch view visibility, show a
 * short toast, look up children by id, check whether a view starts above the screen's midpoint,
 * register keyboard visibility listeners and unwrap Hilt generated components. The helpers keep no
 * state and act only on their arguments, so they can be called in any order on the thread that
 * owns the views.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.viewbinding.ViewBindings
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

abstract class ViewUtils {

    companion object {

        @JvmStatic
        fun show2(view: View) {
            view.visibility = View.VISIBLE
        }

        @JvmStatic
        fun show(view: View) = show2(view)

        @JvmStatic
        fun showView(view: View) = show2(view)

        @JvmStatic
        fun showToast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun findChildViewById(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)

        /**
         * Returns the component itself, or the component held by a component holder.
         */
        @JvmStatic
        fun unwrapComponent(
            componentOrHolder: Any,
            componentClass: Class<*>
        ): Any {
            // Recurses through holders until it reaches a GeneratedComponent. The cast throws
            // ClassCastException when that component isn't an instance of componentClass, and
            // anything that is neither kind fails with IllegalStateException.
            return if (componentOrHolder is GeneratedComponent) {
                componentClass.cast(componentOrHolder)
            } else if (componentOrHolder is GeneratedComponentManager<*>) {
                unwrapComponent(
                    componentOrHolder.generatedComponent(),
                    componentClass
                )
            } else {
                throw IllegalStateException(
                    "Given component holder "
                            + componentOrHolder.javaClass
                            + " does not implement "
                            + GeneratedComponent::class.java
                            + " or "
                            + GeneratedComponentManager::class.java
                )
            }
        }

        @JvmStatic
        fun hide(view: View) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.visibility = View.GONE
        }

        @JvmStatic
        fun isViewInTopHalf(activity: Activity, view: View): Boolean {
            val windowManager: WindowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val height = size.y
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val yPosition = location[1]
            // Compares the view's top edge, in screen pixels, with half the display height. On a
            // 1920-pixel display a view at y 900 gives 960 > 900, which is true, while a view at y
            // 960 gives false.
            return height / 2 > yPosition
        }

        /** Keyboard shown/hidden events for the activity's life (the keyboard-visibility library). */
        @JvmStatic
        fun setUp(activity: Activity, listener: KeyboardVisibilityEventListener) =
            KeyboardVisibilityEvent.setEventListener(activity, listener)

        /**
         * The library call's result is returned unchanged, because the expression body makes the
         * return type follow the library's.
         */
        @JvmStatic
        fun registerCallback(activity: Activity, listener: KeyboardVisibilityEventListener) =
            KeyboardVisibilityEvent.registerEventListener(activity, listener)
    }
}
