package app.rating

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatDialog
import app.ui.ClickDispatcher
import app.util.TaskHolder
import com.velvirel.text2speech.R

/**
 * The rate-us popup: one face per star count (emojiIcons[n] for n stars, 1..maxRating), a
 * "tell us why" text shown for an empty rating, Submit and Later. Submit is handled by
 * ClickDispatcher: below [threshold] stars the reasons dialog follows, else the store page.
 */
class RatingDialog(context: Context, themeResId: Int) : AppCompatDialog(context, themeResId) {
    var emojiButtons: Array<ImageButton?> = arrayOfNulls(6)
    var emojiIcons: IntArray = IntArray(6)
    var rating = 0
    var maxRating = 5
    var threshold = 4
    var listener: Any? = null
    var handler: Handler? = null
    var taskHolder: TaskHolder? = null
    lateinit var feedbackView: View

    val starCount: Int get() = rating

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rating_dialog_layout)
        feedbackView = findViewById(R.id.ratingFeedbackText)!!
        val ids = intArrayOf(0, R.id.ratingEmoji1, R.id.ratingEmoji2, R.id.ratingEmoji3, R.id.ratingEmoji4, R.id.ratingEmoji5)
        for (stars in 1..maxRating) {
            val button = findViewById<ImageButton>(ids[stars])!!
            emojiButtons[stars] = button
            button.setImageResource(emojiIcons[stars])
            button.setOnClickListener {
                rating = stars
                showRating()
            }
        }
        showRating()
        findViewById<View>(R.id.ratingSubmitButton)!!.setOnClickListener(ClickDispatcher(10, this))
        findViewById<View>(R.id.ratingLaterButton)!!.setOnClickListener { dismiss() }
    }

    /** The chosen face is shown in full, the others faded. */
    private fun showRating() {
        for (stars in 1..maxRating) {
            emojiButtons[stars]?.alpha = if (stars == rating) 1f else 0.4f
        }
    }
}
