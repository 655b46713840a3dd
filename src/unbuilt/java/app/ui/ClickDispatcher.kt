/*
 * Routes clicks to one of ten behaviours, where kind picks the behaviour and how the target is
 * cast. The kinds cover cancelling a dialog on an outside touch, editing track-selection
 * overrides, switching a date picker between two modes, and finishing an activity with a result.
 * They also cover toggling a drawer, sending dialog button messages, running menu item actions,
 * delegating to a ClickHandler and collapsing a toolbar's expanded item. A kind outside 0 to 9
 * does nothing, and a target that doesn't match its kind throws on cast.
 */
package app.ui

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.ui.TrackSelectionView
import app.actions.ClickHandler
import app.bars.MenuBar
import app.collect.ListFactory
import app.compat.DrawerHolder
import app.compat.MessageButtons
import app.compat.UiContext
import app.feedback.RatingController
import app.flow.ExitHandler
import app.billing2.IntentLauncher
import app.measurement.TaskRunnable
import app.navbar.MenuItemView
import app.navbar.MenuPresenter
import app.navmenu.MenuAdapter
import app.prefs.PreferenceStore
import app.rating.RatingDialog
import app.rating.RatingOption
import app.rating.RatingReasonsDialog
import app.tasks.TrackTag
import app.tracks.TrackOverride
import com.google.android.material.internal.NavigationMenuItemView
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvirel.text2speech.R

class ClickDispatcher(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // modal dismiss on outside touch
                val dialog = target as ModalDialog
                if (dialog.cancelable && dialog.isShowing) {
                    // The theme attribute is read only once, then cached on the dialog. If the
                    // attribute is missing it defaults to true.
                    if (!dialog.touchOutsideResolved) {
                        val ta = dialog.context.obtainStyledAttributes(
                            intArrayOf(android.R.attr.windowCloseOnTouchOutside)
                        )
                        dialog.canceledOnTouchOutside = ta.getBoolean(0, true)
                        // The styled attributes are released once the single value has been read.
                        ta.recycle()
                        dialog.touchOutsideResolved = true
                    }
                    if (dialog.canceledOnTouchOutside) dialog.cancel()
                }
            }
            1 -> {
                // track selection checkbox / override toggle
                val tsv = target as TrackSelectionView
                val overrides = tsv.C
                if (v === tsv.x) {
                    tsv.I = true
                    overrides.clear()
                } else if (v === tsv.y) {
                    tsv.I = false
                    overrides.clear()
                } else {
                    tsv.I = false
                    val tt = v.tag as TrackTag
                    val group = tt.groupInfo.trackGroup
                    val trackIndex = tt.trackIndex
                    val override = overrides[group] as TrackOverride?
                    if (override == null) {
                        // When E is false, overrides on other groups are cleared first, so only
                        // this group keeps a single-track override.
                        if (!tsv.E && !overrides.isEmpty()) overrides.clear()
                        overrides[group] = TrackOverride(group, ListFactory.singleton(trackIndex))
                    } else {
                        // The indices are copied, so the existing override's list is never changed
                        // in place.
                        val trackIndices = ArrayList(override.trackIndices)
                        // isChecked is read before anything changes it, so true means the track
                        // was selected when clicked.
                        val isEnabled = (v as CheckedTextView).isChecked
                        val isUnsupported = tsv.D && tt.groupInfo.adaptiveSupported
                        val enableMultiple = isUnsupported || (tsv.E && tsv.B.size > 1)
                        if (isEnabled && enableMultiple) {
                            // For example, indices [0, 2] with track 2 clicked become [0].
                            // Clicking track 0 after that empties the list, so the group's
                            // override is removed.
                            trackIndices.remove(trackIndex)
                            if (trackIndices.isEmpty()) {
                                overrides.remove(group)
                            } else {
                                overrides[group] = TrackOverride(group, trackIndices)
                            }
                        } else if (!isEnabled) {
                            // Adding a track keeps the others only when isUnsupported holds, and
                            // otherwise the clicked track replaces them. A checked track without
                            // enableMultiple leaves the override as it is.
                            if (isUnsupported) {
                                trackIndices.add(trackIndex)
                                overrides[group] = TrackOverride(group, trackIndices)
                            } else {
                                overrides[group] = TrackOverride(group, ListFactory.singleton(trackIndex))
                            }
                        }
                    }
                }
                // a() runs after every click path in this kind.
                tsv.a()
            }
            2 -> {
                // datepicker toggle
                val picker = target as com.google.android.material.datepicker.k_2
                val current = picker.I0
                // The mode moves between 1 and 2, and each switch is announced for accessibility.
                // Any other value of I0 is left alone.
                if (current == 2) {
                    picker.X(1)
                    picker.L0.announceForAccessibility(picker.q(R.string.mtrl_picker_toggled_to_day_selection))
                } else if (current == 1) {
                    picker.X(2)
                    picker.K0.announceForAccessibility(picker.q(R.string.mtrl_picker_toggled_to_year_selection))
                }
            }
            3 -> {
                // store the result and finish the activity
                val handler = target as ExitHandler
                // The result is set before finish, so it is in place when the activity closes.
                handler.result = 2
                handler.activity.finish()
            }
            4 -> {
                // drawer toggle
                val holder = target as DrawerHolder
                val dl = holder.drawerLayout
                val drawerState = dl.g(8388611)
                val end = dl.e(8388611)
                val isOpen = end != null && DrawerLayout.o(end)
                // One branch calls c and the other calls p, depending on the drawer state and
                // whether the drawer view looks open. Both throw IllegalArgumentException when e
                // finds no drawer view for that gravity.
                if (isOpen && drawerState != 2) {
                    dl.c(dl.e(8388611)
                        ?: throw IllegalArgumentException("No drawer view found with gravity ${DrawerLayout.j(8388611)}"), true)
                } else if (drawerState != 1) {
                    dl.p(dl.e(8388611)
                        ?: throw IllegalArgumentException("No drawer view found with gravity ${DrawerLayout.j(8388611)}"))
                }
            }
            5 -> {
                // message button
                val proxy = target as MessageButtons
                var messageToSend: Message? = null
                if (v === proxy.positiveButton && proxy.positiveMessage != null) {
                    // Message.obtain copies the stored message, so the template stays reusable for
                    // later clicks.
                    messageToSend = Message.obtain(proxy.positiveMessage)
                } else if (v === proxy.negativeButton && proxy.negativeMessage != null) {
                    messageToSend = Message.obtain(proxy.negativeMessage)
                } else if (v === proxy.neutralButton && proxy.neutralMessage != null) {
                    messageToSend = Message.obtain(proxy.neutralMessage)
                }
                if (messageToSend != null) messageToSend.sendToTarget()
                // This message is sent on every click, even when no button matched or its message
                // was null.
                proxy.handler.obtainMessage(1, proxy.what).sendToTarget()
            }
            6 -> {
                // nav menu item
                val maView = v as NavigationMenuItemView
                val adapter = target as MenuAdapter
                val listener = adapter.listener
                // The suppressed flag is set on the listener only while the item action runs and
                // the checked item is updated.
                listener?.suppressed = true
                val itemData = maView.itemData
                val menu = adapter.presenter
                val isSelected = menu.performItemAction(itemData, adapter, 0)
                val updateNeeded = if (itemData != null && itemData.isCheckable && isSelected) {
                    adapter.listener!!.setCheckedItem(itemData)
                    true
                } else false
                val listener2 = adapter.listener
                listener2?.suppressed = false
                // The adapter is refreshed only when a checkable item's action returned true.
                if (updateNeeded) adapter.refresh(false)
            }
            7 -> {
                (target as ClickHandler).handleClick()
            }
            8 -> {
                // toolbar collapse expanded view
                val toolbar = target as Toolbar
                val expandedHolder = toolbar.y0
                val menuItem = expandedHolder?.expandedItem
                // Nothing happens when the toolbar has no expanded item.
                menuItem?.collapseActionView()
            }
            9 -> {
                // menu item selection
                val menuView = v as MenuItemView
                val menuItem = menuView.itemData
                val presenter: MenuPresenter = target as MenuBar
                val menuHelper = presenter.menuHelper
                val menuAdapter = presenter.menuAdapter
                val result = menuHelper.menu.performItemAction(menuItem, menuAdapter, 0)
                // A checkable item becomes the checked one when its action returned false or it is
                // already checked.
                if (menuItem != null && menuItem.isCheckable && (!result || menuItem.isChecked)) {
                    presenter.setCheckedItem(menuItem)
                }
            }
        }
    }
}
