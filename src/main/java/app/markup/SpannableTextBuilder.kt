/*
 * Turns a parsed list of markup nodes into one styled CharSequence for Android text views.
 * spannify walks the nodes in order. For each node that has both text and declarations, it builds
 * a SpannableString and attaches one span per property/value declaration, each covering the whole
 * node text. It then appends the result to a shared SpannableStringBuilder. A caller-supplied
 * customSpanner is asked first for every declaration. Built-in handlers run inside runSafely, so a
 * bad value is logged and skipped rather than ending the build. Font, style and image names are
 * resolved through the application-wide context.
 */
package app.markup

import android.app.Activity
import android.graphics.Color
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import androidx.activity.R
import androidx.core.content.res.ResourcesCompat
import actions.ActionProcessor
import app.core.BaseApplication
import app.markup.span.ClickSpan
import app.markup.span.LetterSpacingSpan
import app.markup.span.LineHeightSpan
import app.ui.ContextDrawableHelper
import markup.parse.Node
import telemetry.ColourParser
import telemetry.Telemetry
import text.TypefaceSpan

/**
 * Node order in syntaxTree is output order. customSpanner gets (property, value) and returns null
 * to let the built-in handling run for that declaration.
 */
class SpannableTextBuilder(
    private val syntaxTree: List<Node>, private val customSpanner: (String, String) -> CharacterStyle?
) {

    /**
     * Catches Exception from one declaration's span work and reports it to Telemetry, so spannify
     * moves on to the next declaration. Spans already set before the throw in that block stay on
     * the string.
     */
    private fun runSafely(operation: () -> Unit) {
        try {
            operation()
        } catch (e: Exception) {
            Telemetry.logException(e)
        }
    }

    /**
     * Example: nodes "Hi " with no declarations and "there" with u and colour give "Hi there",
     * with an underline and a foreground colour over characters 3 to 8. The builder itself is
     * returned, so the result stays mutable.
     */
    fun spannify(): CharSequence {

        val spannableStringBuilder = SpannableStringBuilder()

        for (node in syntaxTree) {
            val text: CharSequence

            // An empty node adds nothing, even with an img declaration. An image therefore needs
            // some placeholder text in its node, and the image span covers that text.
            if (node.text.isEmpty() || node.declarations.isNullOrEmpty()) {
                text = node.text
            } else {
                // Declared var because the img branch can swap in a fresh, empty string.
                var spannableString = SpannableString(node.text)

                // Declarations apply in list order. A later one adds its span alongside earlier
                // ones and never removes them.
                for (declaration in node.declarations) {

                    // Try custom spanner first
                    val customSpan = customSpanner(declaration.property, declaration.value)
                    // This call is outside runSafely, so an exception thrown by customSpanner is
                    // not caught in this method. A non-null result skips the built-in handler for
                    // this declaration.
                    if (customSpan != null) {
                        spannableString.setSpan(customSpan, 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                        continue
                    }

                    // Properties not listed here match no branch and add no span.
                    when (declaration.property) {
                        "u" -> {
                            runSafely {
                                spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                        "strike" -> {
                            runSafely {
                                spannableString.setSpan(StrikethroughSpan(), 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                        "action" -> {
                            runSafely {
                                // declaration.value is captured now and handed to ActionProcessor
                                // only when the span is clicked. If the view's context is not an
                                // Activity, the click does nothing.
                                val clickableSpan = ClickSpan { view ->
                                    val activity = view.context as? Activity
                                    if (activity != null) {
                                        ActionProcessor.processAction(declaration.value, activity)
                                    }
                                }
                                spannableString.setSpan(clickableSpan, 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                        "colour", "color" -> {
                            runSafely {
                                spannableString.setSpan(
                                    ForegroundColorSpan(ColourParser.parseColour(declaration.value)),
                                    0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        "background" -> {
                            runSafely {
                                spannableString.setSpan(
                                    BackgroundColorSpan(ColourParser.parseColour(declaration.value)),
                                    0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        "size" -> {
                            runSafely {
                                // The value must parse as an Int; "14.5" throws and is caught by
                                // runSafely. The true flag makes the size density-independent, so
                                // "14" means 14dp.
                                spannableString.setSpan(
                                    AbsoluteSizeSpan(declaration.value.toInt(), true),
                                    0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        "align" -> {
                            runSafely {
                                // "end" maps to ALIGN_OPPOSITE. Any value other than start,
                                // center, centre or end is ignored without an error.
                                when (declaration.value) {
                                    "start" -> spannableString.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                                    "center", "centre" -> spannableString.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                                    "end" -> spannableString.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            }
                        }
                        "lineheight" -> {
                            runSafely {
                                spannableString.setSpan(
                                    LineHeightSpan(declaration.value.toInt()),
                                    0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        "letterspacing" -> {
                            runSafely {
                                spannableString.setSpan(
                                    LetterSpacingSpan(declaration.value.toFloat()),
                                    0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        "font" -> {
                            runSafely {
                                val context = BaseApplication.context
                                val id = context.resources.getIdentifier(
                                    declaration.value, "font",
                                    context.packageName
                                )
                                // getIdentifier returns 0 when the app package has no font
                                // resource with that name, and then no span is added.
                                if (id != 0) {

                                    val typeface = ResourcesCompat.getFont(context, id)

                                    if (typeface != null) {
                                        spannableString.setSpan(TypefaceSpan(typeface), 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }
                                }
                            }
                        }
                        "style" -> {
                            runSafely {
                                val context = BaseApplication.context
                                val id = context.resources.getIdentifier(declaration.value, "style", context.packageName)
                                if (id != 0) {
                                    // Each attribute in the style is applied only when present.
                                    // The size comes from getDimensionPixelSize, so its
                                    // AbsoluteSizeSpan uses dip=false and the value is in pixels.
                                    val typedArray = context.obtainStyledAttributes(id, R.styleable.MyStyle)

                                    // Apply text color
                                    if (typedArray.hasValue(R.styleable.MyStyle_styleTextColor)) {
                                        val color = typedArray.getColor(R.styleable.MyStyle_styleTextColor, Color.BLACK)
                                        spannableString.setSpan(ForegroundColorSpan(color), 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }

                                    // Apply text size
                                    if (typedArray.hasValue(R.styleable.MyStyle_styleTextSize)) {
                                        val size = typedArray.getDimensionPixelSize(R.styleable.MyStyle_styleTextSize, 0)
                                        spannableString.setSpan(AbsoluteSizeSpan(size, false), 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }

                                    // Apply letter spacing
                                    if (typedArray.hasValue(R.styleable.MyStyle_styleLetterSpacing)) {
                                        val spacing = typedArray.getFloat(R.styleable.MyStyle_styleLetterSpacing, 0f)
                                        spannableString.setSpan(LetterSpacingSpan(spacing), 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }

                                    // Apply typeface
                                    val fontResId = typedArray.getResourceId(R.styleable.MyStyle_font, -1)
                                    val typeface = if (fontResId != -1) ResourcesCompat.getFont(context, fontResId) else null
                                    if (typeface != null) {
                                        spannableString.setSpan(TypefaceSpan(typeface), 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }
                                    // recycle runs only if every read above succeeds; a throw
                                    // earlier jumps straight to runSafely.
                                    typedArray.recycle()
                                }
                            }
                        }
                        "img" -> {
                            runSafely {
                                val context = BaseApplication.context

                                val drawable = ContextDrawableHelper.drawable(context, declaration.value)

                                if (drawable != null) {
                                    // ImageSpan draws nothing useful without bounds, so the
                                    // drawable is sized to its intrinsic width and height.
                                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                                    val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                                    spannableString.setSpan(imageSpan, 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                                } else {
                                    // When no drawable is found, the node's text and every span
                                    // set on it so far are dropped. Later declarations then act on
                                    // an empty string, with spans from 0 to 0.
                                    spannableString = SpannableString("")
                                }
                            }
                        }
                    }
                }

                // If the node had only unknown properties, the text is still a SpannableString,
                // just with no spans.
                text = spannableString
            }

            // Build the result
            spannableStringBuilder.append(text)
        }

        return spannableStringBuilder
    }
}
