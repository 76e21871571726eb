/*
 * Builds styled text from a template by replacing keys and styling each replacement. A builder
 * holds the text so far and one pending key and replacement pair. Styling calls wrap only the
 * pending replacement, and the pair is put into the text when the next with() starts or when
 * make() runs. Calls must therefore go with(), then its styling calls, then the next with() or
 * make().
 */
package app.ui

import android.text.SpannableString
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import app.core.BaseApplication
import bundling.SettingsStrings
import logging.AppLogger
import text.TypefaceSpan
import app.ui.NumberUtils

object SpanTemplate {

  class SpanTemplateBuilder(templateText: String) {
    companion object {
      val TAG: String = SpanTemplateBuilder::class.java.simpleName
    }

    /**
     * Text built so far; only applyReplacement rewrites it.
     */
    private var segue: CharSequence = templateText
    private var key: String? = null
    private var replacement: CharSequence? = null

    fun with(key: String, replacement: String): SpanTemplateBuilder {
        AppLogger.d(null, "$TAG with() called with: key = [$key], replacement = [$replacement]")
      // Puts the previous pair into the text before storing the new one, so styles applied after
      // this call land only on the new replacement.
      also { it.applyReplacement() }.also {
        it.key = key
        it.replacement = replacement
      }
        return this
    }

    fun underline() = applySpan(UnderlineSpan())

    fun color(@ColorInt color: Int) = applySpan(android.text.style.ForegroundColorSpan(color))

    fun font(@FontRes font: Int): SpanTemplateBuilder {
      // A font that cannot be loaded leaves the replacement unstyled instead of failing.
      val typeFace = ResourcesCompat.getFont(BaseApplication.context, font) ?: return this
      return applySpan(TypefaceSpan(typeFace))
    }

    /**
     * Rebuilds replacement as a SpannableString with the style over its full length. ClickableSpan
     * and ImageSpan are set as they are; any other style goes through CharacterStyle.wrap, so one
     * instance can be reused on several ranges.
     */
    private fun applySpan(characterStyle: CharacterStyle): SpanTemplateBuilder {
        return replacement.let { ss ->
          SpannableString(ss).also { spans ->
            spans.setSpan(if (characterStyle is ClickableSpan || characterStyle is ImageSpan) characterStyle else CharacterStyle.wrap(characterStyle), 0, NumberUtils.orZero(replacement?.length), 0)
          }.also { replacement = it }
        }.let { this }
    }

    private fun applyReplacement() {
        val k = key ?: return
        if (TextUtils.isEmpty(k)) return
        val r = replacement ?: return
        // With segue "Hi {n}!", key "{n}" and replacement "Ann", the result is "Hi Ann!" and Ann's
        // spans are kept. Clearing the pair afterwards stops a later make() or with() from putting
        // it in again.
        segue = TextUtils.replace(segue, arrayOf(k), arrayOf(r))
        key = null
        replacement = null
    }

    fun span(span: CharacterStyle) = applySpan(span)

    fun into(textView: TextView) { textView.text = make() }

    /**
     * Puts in the last pending pair; a second make() returns the same text because the pair was
     * cleared.
     */
    fun make(): CharSequence {
        applyReplacement()
        return segue
    }
  }

  fun from(template: String) : SpanTemplateBuilder {
    return SpanTemplateBuilder(template)
  }

  fun fromSetting(templateKey: String): SpanTemplateBuilder {
    val segue = SettingsStrings.NNSettingsString(templateKey)
    return SpanTemplateBuilder(segue)
  }
}
