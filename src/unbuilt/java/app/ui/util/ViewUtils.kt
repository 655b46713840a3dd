/*
 * A base type whose subclasses supply editable and selectable flags, font size, gravity,
 * single-line, focus, click, typeface, transformation-method and input-filter handling, paired
 * with a companion of separate static helpers. The helpers cover Material icon click and tint
 * state, detection of an ISO media header by peeking atoms, argument checks, clamping, scale-type
 * mapping, PDF font creation by subtype, EXIF-aware bitmap decoding, whitespace tests, Java
 * proxies and keyboard-listener wiring. The helpers share no state and each works only on what it
 * is passed. attachKeyboardListener is the only one that registers listeners.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import app.ui.binding.DispatchTask
import base.UiContext
import bytes.ParsableBytes
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import content.ResourceLoader
import errors.MalformedDataException
import exif.ExifReader
import exif.ExifValue
import fonts.MultipleMasterFont
import fonts.PdfFont
import fonts.TrueTypeFont
import fonts.Type0Font
import fonts.Type1CFont
import fonts.Type1Font
import fonts.Type3Font
import keyboard.KeyboardActivityLifecycleCallback
import keyboard.KeyboardLayoutListener
import keyboard.KeyboardVisibilityListener
import media.StreamSource
import pdf.PdfDictionary
import pdf.PdfName
import pdf.PdfObject
import ranges.IntStepRange
import values.ValueTarget
import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.Arrays

abstract class ViewUtils {

    /**
     * The default is a no-op, so subclasses override it only when they react to state changes.
     */
    open fun onStateChanged(state: Boolean) {}

    abstract fun isEditable(): Boolean

    abstract fun isSelectable(): Boolean

    abstract fun setFontSize(view: ValueTarget, size: Float)

    abstract fun getFontSize(view: ValueTarget): Float

    abstract fun setGravity(gravity: Int)

    abstract fun setSingleLine(singleLine: Boolean)

    abstract fun setFocusableState(focusable: Boolean)

    abstract fun setClickableState(clickable: Boolean)

    abstract fun setTypeface(typeface: Typeface, isBold: Boolean)

    abstract fun wrapTransformationMethod(method: TransformationMethod?): TransformationMethod?

    abstract fun filterInputs(filters: Array<InputFilter>): Array<InputFilter>

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun applyIconClickState(
            iconView: CheckableImageButton,
            onLongClickListener: View.OnLongClickListener?
        ) {
            // Focusability follows either listener, but click and press follow only the view's own
            // click listener, and long-click follows only the passed listener. That listener is
            // tested for null and is not attached here. With no listeners, the icon is also hidden
            // from accessibility.
            val hasClick: Boolean = iconView.hasOnClickListeners()
            val hasLongClick = onLongClickListener != null
            val isClickable = hasClick || hasLongClick
            iconView.setFocusable(isClickable)
            iconView.setClickable(hasClick)
            iconView.setPressable(hasClick)
            iconView.setLongClickable(hasLongClick)
            val importance: Int =
                if (isClickable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
            iconView.setImportantForAccessibility(importance)
        }



        @JvmStatic
        fun findMoovAtom(inputStream: StreamSource, containsSignature: Boolean): Boolean {
            // Peeks rather than reads, so the stream's read position is left for the caller. The
            // 16-byte buffer holds a normal 8-byte header plus the 8-byte extended size.
            val buffer = ParsableBytes(16)
            var isFirstAtom = true
            while (true) {
                buffer.reset(8)
                // Running out of input before a full header ends the search with false.
                if (!inputStream.peekFully(0, buffer.rawBuffer, 8, true)) {
                    return false
                }
                var atomSize = buffer.readUnsignedInt()
                val atomType = buffer.readInt()
                val atomHeaderBytesRead: Int
                if (atomSize == 1L) {
                    // The extended atom size is contained in the next 8 bytes.
                    if (!inputStream.peekFully(8, buffer.rawBuffer, 8, true)) {
                        return false
                    }
                    atomSize = buffer.readUnsignedLong()
                    atomHeaderBytesRead = 16
                } else {
                    atomHeaderBytesRead = 8
                }
                // A size smaller than its own header, including 0, can't be parsed further and
                // ends the search.
                if (atomSize < atomHeaderBytesRead) {
                    return false
                }
                // Example: a size of 24 with an 8-byte header leaves 16 data bytes, and a size of
                // 40 with a 16-byte extended header leaves 24.
                var atomDataSize: Int = (atomSize - atomHeaderBytesRead).toInt()
                if (isFirstAtom) {
                    // The first atom must be "ftyp" with the "heic" brand.
                    if (atomType != 1718909296 || atomDataSize < 8) {
                        return false
                    }
                    // Peeks the 4 bytes after the header and compares them with a second constant.
                    // The length check above guarantees these bytes belong to the first atom.
                    buffer.reset(4)
                    inputStream.peekFully(0, buffer.rawBuffer, 4, false)
                    if (buffer.readInt() != 1751476579) {
                        return false
                    }
                    // Without the signature flag, a matching first atom is enough and control
                    // falls through to return true. With the flag, the rest of the atom is skipped
                    // and later atoms are searched. The 4 brand bytes are already peeked, so 16
                    // data bytes mean a skip of 12.
                    if (containsSignature) {
                        atomDataSize -= 4
                        inputStream.advancePeekPosition(atomDataSize, false)
                        isFirstAtom = false
                        continue
                    }
                } else if (atomType != 1836086884) {
                    // Skip the atom until an "mpvd" atom is found.
                    if (atomDataSize != 0) {
                        inputStream.advancePeekPosition(atomDataSize, false)
                    }
                    continue
                }
                // Reached either for an accepted first atom or for the first later atom whose type
                // matches the constant.
                return true
            }
        }

        @JvmStatic
        fun applyIconTint(
            layout: TextInputLayout,
            iconView: CheckableImageButton,
            iconColor: ColorStateList?,
            iconActionMode: PorterDuff.Mode?
        ) {
            // mutate gives this icon its own state, so tinting doesn't change other drawables that
            // share the same source.
            var icon: Drawable? = iconView.getDrawable()
            if (icon != null) {
                icon = icon.mutate()
                // A stateful list is resolved once against the layout's drawable state followed by
                // the icon's, and the single resulting color is applied. A non-stateful list, or
                // null, goes to setTintList unchanged.
                if (iconColor != null && iconColor.isStateful) {
                    val layoutState: IntArray = layout.getDrawableState()
                    val iconState: IntArray = iconView.getDrawableState()
                    // Example: a layout state of 2 entries and an icon state of 1 give a 3-entry
                    // array, with the layout entries first and the icon entry last.
                    val state =
                        Arrays.copyOf(
                            layoutState,
                            layoutState.size + iconState.size
                        )
                    System.arraycopy(iconState, 0, state, layoutState.size, iconState.size)
                    val resolvedColor: Int = iconColor.getColorForState(state, iconColor.getDefaultColor())
                    icon.setTintList(ColorStateList.valueOf(resolvedColor))
                } else {
                    icon.setTintList(iconColor)
                }
                if (iconActionMode != null) {
                    icon.setTintMode(iconActionMode)
                }
            }
            // mutate may return a new instance, which must be put back on the view for the tint to
            // show.
            if (iconView.getDrawable() !== icon) {
                iconView.setImageDrawable(icon)
            }
        }

        @JvmStatic
        fun applyIconTintState(
            layout: TextInputLayout,
            iconView: CheckableImageButton,
            iconColor: ColorStateList?
        ) {
            val icon: Drawable? = iconView.getDrawable()
            // Unlike applyIconTint, nothing happens for a missing drawable or for a null or
            // non-stateful list, and the tint mode is left alone.
            if (iconView.getDrawable() != null && iconColor != null && iconColor.isStateful) {
                val layoutState: IntArray = layout.getDrawableState()
                val iconState: IntArray = iconView.getDrawableState()
                val state =
                    Arrays.copyOf(
                        layoutState,
                        layoutState.size + iconState.size
                    )
                System.arraycopy(iconState, 0, state, layoutState.size, iconState.size)
                val resolvedColor: Int = iconColor.getColorForState(state, iconColor.getDefaultColor())
                val tintedIcon: Drawable = icon!!.mutate()
                tintedIcon.setTintList(ColorStateList.valueOf(resolvedColor))
                // The drawable is set back each time this branch runs, even when mutate returned
                // the same instance.
                iconView.setImageDrawable(tintedIcon)
            }
        }

        /**
         * Returns a proxy of the given interface that dispatches to the handler, or null when no
         * handler is given.
         */
        @JvmStatic
        fun newProxy(c: Class<*>, h: InvocationHandler?): Any? {
            // Proxy.newProxyInstance needs c to be an interface visible to ViewUtils's class
            // loader, and throws IllegalArgumentException otherwise.
            return if (h == null) null else c.cast(
                Proxy.newProxyInstance(
                    ViewUtils::class.java.getClassLoader(), arrayOf<Class<*>>(c),
                    h
                )
            )
        }

        /**
         * Check that the given value is non-negative. If not, throw `IllegalArgumentException`.
         */
        @JvmStatic
        fun checkNonNegative(name: String?, value: Long) {
            // Zero passes. The message names the argument, for example "count (-1) must be >= 0".
            require(value >= 0) { "$name ($value) must be >= 0" }
        }

        /**
         * Throws an exception if the given radix is not in range.
         *
         * @param radix the radix
         * @throws IllegalArgumentException if the radix is out of range
         */
        @JvmStatic
        fun checkRadix(radix: Int) {
            // Accepts 2 through 36 inclusive, the Character radix limits.
            require(!(radix < Character.MIN_RADIX || radix > Character.MAX_RADIX)) { "radix " + radix + " was not in valid range " + IntStepRange(Character.MIN_RADIX, Character.MAX_RADIX, 1) }
        }

        /**
         * Throws `ArithmeticException` when rounding was needed although the mode was UNNECESSARY.
         */
        @JvmStatic
        fun checkRoundingNecessary(condition: Boolean) {
            if (!condition) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            // The lower bound is tested first, so when min exceeds max a value below min still
            // returns min and any other value returns max. Example: clamp(5, 0, 3) gives 3.
            if (value < min) return min
            return if (value > max) max else value
        }

        @JvmStatic
        fun toScaleType(value: Int): ImageView.ScaleType {
            // Value 4 and any value outside 0 to 6 both map to CENTER.
            return when (value) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createFont(fontDictionary: PdfDictionary, resources: ResourceLoader): PdfFont {
            // A Type entry that is missing or isn't a name counts as Font. A different name is
            // only logged, so creation still goes ahead.
            val fontBase: PdfObject? = fontDictionary.getValue(PdfName.TYPE)
            val fontType: PdfName = if (fontBase is PdfName) fontBase else PdfName.FONT
            if (!PdfName.FONT.equals(fontType)) {
                Log.e("PdfBox-Android", "Expected 'Font' dictionary but found '${fontType.name}'")
            }
            val fontSubType: PdfName? = fontDictionary.getName(PdfName.SUBTYPE)
            // Type1 and multiple-master Type1 both switch to Type1CFont when the descriptor is a
            // dictionary containing FontFile3, and otherwise keep their own class.
            if (PdfName.TYPE1.equals(fontSubType)) {
                val df: PdfObject? = fontDictionary.getValue(PdfName.FONT_DESCRIPTOR)
                if (df is PdfDictionary && df.items.containsKey(PdfName.FONT_FILE3)) {
                    return Type1CFont(fontDictionary)
                }
                return Type1Font(fontDictionary)
            }
            if (PdfName.MM_TYPE1.equals(fontSubType)) {
                val df: PdfObject? = fontDictionary.getValue(PdfName.FONT_DESCRIPTOR)
                if (df is PdfDictionary && df.items.containsKey(PdfName.FONT_FILE3)) {
                    return Type1CFont(fontDictionary)
                }
                return MultipleMasterFont(fontDictionary)
            }
            if (PdfName.TRUE_TYPE.equals(fontSubType)) {
                return TrueTypeFont(fontDictionary)
            }
            if (PdfName.TYPE3.equals(fontSubType)) {
                return Type3Font(fontDictionary, resources)
            }
            if (PdfName.TYPE0.equals(fontSubType)) {
                return Type0Font(fontDictionary)
            }
            // CID font subtypes are rejected with IOException because they may appear only as
            // descendants of a Type0 font, not as top-level fonts.
            if (PdfName.CID_FONT_TYPE0.equals(fontSubType)) {
                throw IOException("Type 0 descendant font not allowed")
            }
            if (PdfName.CID_FONT_TYPE2.equals(fontSubType)) {
                throw IOException("Type 2 descendant font not allowed")
            }
            // A missing or unknown subtype is logged and falls back to Type1Font instead of
            // failing.
            Log.w("PdfBox-Android", "Invalid font subtype '$fontSubType'")
            return Type1Font(fontDictionary)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeRotatedBitmap(imageLength: Int, maxImageSize: Int, imageBytes: ByteArray): Bitmap {
            // Determine the bitmap size
            val options: BitmapFactory.Options?
            if (maxImageSize != -1) {
                // When a limit is given, a bounds-only pass measures the image, then the sample
                // size doubles while the largest side exceeds the limit. Example: 4000 by 3000
                // with a limit of 1000 goes 4000, 2000, 1000 and ends at a sample size of 4.
                options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(imageBytes, 0, imageLength, options)
                var maxDimension: Int = Math.max(options.outWidth, options.outHeight)
                options.inJustDecodeBounds = false
                options.inSampleSize = 1
                while (maxDimension > maxImageSize) {
                    options.inSampleSize *= 2
                    maxDimension /= 2
                }
            } else {
                // A limit of -1 decodes at full size with default options.
                options = null
            }

            // Decode the bitmap
            val bitmap: Bitmap? =
                BitmapFactory.decodeByteArray(imageBytes, 0, imageLength, options)
            if (options != null) {
                options.inSampleSize = 1
            }

            // decodeByteArray returns null for data it can't decode, and that case becomes a
            // MalformedDataException.
            if (bitmap == null) {
                throw MalformedDataException.create(IllegalStateException(), "Could not decode image data")
            }
            // EXIF is read from the whole array, not just the first imageLength bytes used for
            // decoding.
            val exif: ExifReader = ByteArrayInputStream(imageBytes).use { `is` -> ExifReader(`is`) }
            val exifTag: ExifValue? = exif.getAttribute("Orientation")
            var orientation = 0
            // A missing Orientation tag leaves 0 and an unparsable one becomes 1, and both map to
            // an angle of 0.
            if (exifTag != null) {
                orientation = try {
                    exifTag.getIntValue(exif.byteOrder)
                } catch (e: NumberFormatException) {
                    1
                }
            }
            val angle: Int
            when (orientation) {
                1 -> angle = 0
                3, 4 -> angle = 180
                5, 8 -> angle = 270
                6, 7 -> angle = 90
                else -> angle = 0
            }
            // Return if no rotation is required
            if (angle == 0) {
                return bitmap
            }

            // Rotate the bitmap
            val matrix = Matrix()
            // Rotating by 90 or 270 swaps the bitmap's sides, so a 3000 by 4000 decode with
            // orientation 6 becomes 4000 by 3000. Filtering is off.
            matrix.postRotate(angle.toFloat())
            return Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height, matrix,
                false
            )
        }

        @JvmStatic
        fun isWhitespaceChar(c: Char): Boolean {
            // True for Java whitespace or any Unicode space separator, so no-break spaces, which
            // isWhitespace excludes, also count.
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        @JvmStatic
        fun isUnicodeSpace(c: Char): Boolean {
            // Checks a fixed list of code points plus the inclusive range 0x2000 to 0x200B. Every
            // other character gives false.
            return c == 0x00A0.toChar() || c == 0x1680.toChar() || 0x2000.toChar() <= c && c <= 0x200B.toChar() || c == 0x202F.toChar() || c == 0x205F.toChar() || c == 0x3000.toChar()
        }




        @JvmStatic
        fun attachKeyboardListener(
            activity: UiContext,
            listener: KeyboardVisibilityListener?
        ) {
            // The soft input mode is masked and compared with SOFT_INPUT_ADJUST_NOTHING. In that
            // mode the window isn't resized, so layout changes can't reveal the keyboard and the
            // call fails with IllegalArgumentException.
            if ((activity.window
                    .getAttributes().softInputMode and 0x30) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
                throw IllegalArgumentException("Parameter:activity window SoftInputMethod is SOFT_INPUT_ADJUST_NOTHING. In this case window will not be resized")
            }
            // The activity must already have a content view, since the first child of the content
            // frame is the view watched for layout changes.
            val childOfContent: View =
                activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            val keyboardLayoutListener: KeyboardLayoutListener =
                KeyboardLayoutListener(childOfContent, listener)
            childOfContent.getViewTreeObserver()
                .addOnGlobalLayoutListener(keyboardLayoutListener)
            // The registry holds only weak references to the activity and the layout listener.
            // Keeping it in the application-wide callback therefore doesn't by itself keep them
            // reachable.
            val bindingRegistry = DispatchTask(16)
            bindingRegistry.extra = WeakReference(activity)
            bindingRegistry.target = WeakReference(keyboardLayoutListener)
            activity.application
                .registerActivityLifecycleCallbacks(
                    KeyboardActivityLifecycleCallback(
                        activity, bindingRegistry
                    )
                )
        }
    }
}
