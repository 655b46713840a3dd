package com.velvirel.text2speech.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.velvirel.text2speech.models.VoiceGender
import unnamed.AvatarSpec

/** Round avatar of a voice: a disc in the colour of its spec with the first letter of its label. */
class VoiceAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var spec: AvatarSpec? = null
    private val discPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val letterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }

    fun setSpec(spec: AvatarSpec?) {
        this.spec = spec
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val spec = spec ?: return
        val radius = minOf(width, height) / 2f
        // Female voices get a warmer, male voices a cooler shade of the spec's hue.
        val shift = when (spec.gender) {
            VoiceGender.FEMALE -> -30f
            VoiceGender.MALE -> 30f
            else -> 0f
        }
        val hue = ((spec.hue + shift + (spec.seed and 0x3F)) % 360f + 360f) % 360f
        discPaint.color = Color.HSVToColor(floatArrayOf(hue, 0.55f, 0.75f))
        canvas.drawCircle(width / 2f, height / 2f, radius, discPaint)
        val letter = spec.label?.firstOrNull()?.uppercaseChar() ?: return
        letterPaint.textSize = radius
        canvas.drawText(letter.toString(), width / 2f, height / 2f - (letterPaint.ascent() + letterPaint.descent()) / 2f, letterPaint)
    }
}
