/*
 * One check box per option is made in onCreate, so options, rating and taskHolder must be set
 * before the dialog is first shown. Send builds the support message from them.
 */
package app.rating

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import app.rateus.RateUsDialogShowingTask
import app.util.TaskHolder
import com.velvirel.text2speech.R

/**
 * After a low rating: the user ticks what went wrong, and Send writes it to support (the rating
 * and the ticked reasons) through the rate-us task's navigator.
 */
class RatingReasonsDialog(context: Context, themeResId: Int) : AppCompatDialog(context, themeResId) {
    /**
     * There are four slots, and onCreate fills checkBoxes[i] for each option index, so more than
     * four options would throw ArrayIndexOutOfBoundsException.
     */
    var checkBoxes: Array<CheckBox?> = arrayOfNulls(4)
    var options: Array<RatingOption> = emptyArray()
    var rating = 0
    var taskHolder: TaskHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rating_reasons_dialog)
        val list = findViewById<LinearLayout>(R.id.ratingReasonsList)!!
        for (i in options.indices) {
            val box = CheckBox(context)
            box.text = options[i].title
            list.addView(box)
            checkBoxes[i] = box
        }
        findViewById<View>(R.id.ratingReasonsSend)!!.setOnClickListener {
            // With options a, b, c and only the first and third ticked, reasons is "a\nc", and
            // rating 2 sends "Rating: 2/5\na\nc". With nothing ticked, the message ends after the
            // rating line's newline.
            val reasons = options.indices.filter { checkBoxes[it]?.isChecked == true }.joinToString("\n") { options[it].value }
            // A null holder or target leaves task null, so no mail goes out, but the dialog still
            // closes.
            val task = taskHolder?.target as RateUsDialogShowingTask?
            task?.activityNavigator?.sendSupportEmail("Rating: $rating/5\n$reasons")
            dismiss()
        }
    }
}
