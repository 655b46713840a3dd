/*
 * Runs one UI or billing step chosen by kind. The steps are scrolling the PDF reader to a text
 * chunk's page, fitting its page adapter to the visible width, showing the purchase success
 * dialog, passing a completed purchase to the billing callback, or switching the file-save screen
 * to its done state. Each branch casts target and argument to the pair it expects, so a mismatched
 * pair throws a ClassCastException. Both PDF reader branches end by refreshing the page indicator
 * after their scroll or width change. Any other kind does nothing, since the when has no else
 * branch.
 */
package androidx.room

import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.Context as UiContext
import app.billing.BillingManager
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.ads.zt0
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.PdfTextChunk
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import androidx.constraintlayout.widget.ConstraintSet as LayoutConstraints
import databinding.FileSaveBinding
import filesave.FileSaveUiHelper
import app.ui.util.ViewUtils
import java.io.File

/** Runnable that performs one of several tasks, chosen by [kind], on [target] and [argument]. */
class g_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
  /**
   * Kinds 15, 16, 17, 24 and 25 are the app's; the library kinds are kept in src/unbuilt/lib.
   */
  override fun run() {
    when (kind) {
      15 -> {
        val activity = target as PDFReaderActivity
        val textChunk = argument as PdfTextChunk
        val layoutManager = (activity.viewBinding.h as RecyclerView).getLayoutManager()
        // A layout manager of another type leaves the list where it is, but the page indicator is
        // still refreshed below.
        var linearLayoutManager = if (layoutManager is LinearLayoutManager) layoutManager else null
        if (linearLayoutManager != null) {
          // The offset places the chunk's page 16 pixels from the list's start edge rather than
          // flush with it.
          linearLayoutManager.scrollToPositionWithOffset(textChunk.pageIndex, 16)
        }

        activity.updatePageIndicator()
      }
      16 -> {
        val activity = target as PDFReaderActivity
        val binding = argument as zt0
        val adapter = activity.pageAdapter
        if (adapter != null) {
          val scrollView: View = binding.d as HorizontalScrollView
          val recycler: View = binding.h as RecyclerView
          // The usable width is the scroll view's width minus the list's horizontal padding: 1080
          // wide with 24 on each side gives 1032. Before layout the width is 0, which would make
          // this negative, so it is raised to 1.
          var w = scrollView.width - recycler.getPaddingLeft() - recycler.getPaddingRight()
          if (w < 1) w = 1
          val col = if (w >= 1) w else 1
          // The adapter is rebound only when the width actually changes, so repeated calls with
          // the same width trigger no full refresh.
          if (adapter.targetWidthPx != col) {
            adapter.targetWidthPx = col
            adapter.notifyDataSetChanged()
          }
        }

        activity.updatePageIndicator()
      }
      17 -> {
        val activity = target as PremiumAppActivity
        val subscriptionKey = argument as String
        // The dialog is updated only while the activity is still alive: its success panel names
        // the plan of the purchased product.
        if (!activity.isFinishing && !activity.isDestroyed) {
          activity.purchaseSuccessDialog.showPurchaseSuccess(subscriptionKey)
        }
      }
      24 -> {
        val manager = target as BillingManager
        val purchase = argument as Purchase
        // If no callback is set, nothing is notified of the purchase.
        manager.callback?.onPurchased(purchase)
      }
      25 -> {
        val vh = target as FileSaveUiHelper
        val savedFolderPath = argument as String
        val binding = vh.binding as FileSaveBinding
        val ctx = vh.context as UiContext
        // The saving and options panels are hidden before the done panel is shown further down.
        ViewUtils.hide(binding.savingPanel)
        ViewUtils.hide(binding.optionsPanel)
        val saveScreenLayout = binding.saveScreenLayout
        // The current constraints are copied, edited, and applied back. The button panel is a
        // child of the layout, so the copy holds its entry.
        val saveSet = LayoutConstraints()
        saveSet.clone(saveScreenLayout)
        val panelId = R.id.button_panel
        val entry = saveSet.getConstraint(panelId)
        // If the copied set has no entry for the button panel, it is applied back unchanged.
        if (entry != null) {
          val layout = entry.layout
          // The button panel is anchored below the done panel. The value -1 (ConstraintSet.UNSET)
          // clears its other vertical anchors and the top margin is zeroed, so only the new anchor
          // places it.
          layout.topToBottom = R.id.file_save_done_panel
          layout.topToTop = -1
          layout.bottomToTop = -1
          layout.bottomToBottom = -1
          layout.baselineToBaseline = -1
          layout.topMargin = 0
        }
        saveSet.applyTo(saveScreenLayout)
        saveScreenLayout.setConstraintSet(null)
        saveScreenLayout.requestLayout()
        Log.e(
          "TAG",
          "showSaveDone: savedFolderPath : ".plus(savedFolderPath)
        )
        // For a directory path, the entered file name and ".mp3" are appended directly, so
        // "/storage/Audio/" with the name "note" gives "/storage/Audio/note.mp3". A file path is
        // shown as it is.
        val item = if (File(savedFolderPath).isDirectory) savedFolderPath + binding.fileNameInput.text + ".mp3" else savedFolderPath
        // The chosen path fills the format argument of the saved_successfully string.
        binding.savedMessage.text = String.format(ctx.resources.getString(R.string.saved_successfully), item)
        ViewUtils.show(binding.donePanel)
        binding.showFilesButton.text = ctx.resources.getString(R.string.show_saved_files)
        ViewUtils.show(binding.closeButton)
        ViewUtils.show(binding.openButton)
      }
    }
  }
}
