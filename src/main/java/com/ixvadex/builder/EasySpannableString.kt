/*
 * Builds styled text in steps: each append call wraps a string in spans for size, color, typeface
 * and click handling, then adds it to one shared `SpannableStringBuilder`. `changeColor` later
 * styles a range of that accumulated text by absolute offsets, so it must come after the appends
 * that produced those characters. `build` wraps the same builder in an `EasySpannableString`,
 * whose `get` hands it back for use as a `CharSequence`. Typefaces load once per `Builder`, and a
 * weight is skipped silently when its font cannot be loaded.
 */
package com.ixvadex.builder

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.ixvadex.R
import com.ixvadex.component.CustomTypefaceSpan

/**
 * Holds the finished text; the constructor is private, so instances come only from
 * `Builder.build`.
 */
class EasySpannableString private constructor(
	val context: Context,
	val stringBuilder: SpannableStringBuilder,
) {

	/**
	 * Returns the builder object itself, not a copy, so any later call on the `Builder` that made
	 * it still changes this text.
	 */
	fun get() = stringBuilder

	/**
	 * Each `Builder` owns its own text and fonts; the chained methods return the same instance, so
	 * calls can be strung together.
	 */
	data class Builder(private var context: Context) {

		private val stringBuilder: SpannableStringBuilder = SpannableStringBuilder()
		/**
		 * Exclusive at both ends: text inserted later right at a span's edge does not pick up that
		 * span's style.
		 */
		private val flag = SPAN_EXCLUSIVE_EXCLUSIVE
		/**
		 * All three fonts are loaded when the `Builder` is created; a null result only means that
		 * weight is left out later.
		 */
		private val mediumTypeface =
			ResourcesCompat.getFont(context, R.font.gotham_medium)
		private val boldTypeface =
			ResourcesCompat.getFont(context, R.font.gotham_bold)
		private val regularTypeface =
			ResourcesCompat.getFont(context, R.font.gotham_book)

		/**
		 * Spans are set on the piece before it is appended, so offsets 0 to `length` are relative
		 * to that piece. For example, with "Hello " (6 chars) already built, appending "World" in
		 * color sets the span on 0..5 of the piece, and it ends up at 6..11 in the whole text.
		 */
		private fun appendString(
			string: SpannableString,
			weight: SpannableStringWeight = SpannableStringWeight.REGULAR,
			color: Int? = null,
			size: Int? = null,
			onClickLietener: (() -> Unit)? = null,
		): Builder {
			// The `true` argument makes the size dp-based, so `size` is in dp, not pixels.
			size?.let {
				string.setSpan(
					AbsoluteSizeSpan(it, true),
					0,
					string.length,
					flag
				)
			}
			// `color` is a color resource id resolved through `ContextCompat.getColor`, not an
			// ARGB value.
			color?.also {
				string.setSpan(
					ForegroundColorSpan(ContextCompat.getColor(context, color)),
					0,
					string.length,
					flag
				)
			}
			// Exactly one typeface span is added per piece; the default `REGULAR` weight means
			// even a plain append gets the book font.
			when (weight) {
				SpannableStringWeight.BOLD -> {
					boldTypeface?.also {
						string.setSpan(
							CustomTypefaceSpan("gotham", boldTypeface),
							0,
							string.length,
							flag
						)
					}
				}
				SpannableStringWeight.MEDIUM -> {
					mediumTypeface?.also {
						string.setSpan(
							CustomTypefaceSpan("gotham", mediumTypeface),
							0,
							string.length,
							flag
						)
					}
				}
				SpannableStringWeight.REGULAR -> {
					regularTypeface?.also {
						string.setSpan(
							CustomTypefaceSpan("gotham", regularTypeface),
							0,
							string.length,
							flag
						)
					}
				}
			}

			// The listener runs when the span is clicked; with the empty `updateDrawState` below,
			// the clickable text looks the same as the text around it.
			onClickLietener?.also {
				string.setSpan(object : ClickableSpan() {
					override fun onClick(widget: View) {
						onClickLietener()
					}

					// Left empty so the clickable text keeps its own styling (no link color or underline).
					override fun updateDrawState(ds: TextPaint) {

					}


				}, 0, string.length, flag)
			}


			// Appending keeps the spans set above, so each piece brings its own styling into the
			// shared text.
			stringBuilder.append(string)
			return this

		}

		/**
		 * Resource variants load the text through `context.getString`, so the text follows the
		 * context's current locale.
		 */
		fun appendStringDefault(
			@StringRes stringResource: Int,
			color: Int? = null,
			size: Int? = null,
			onClickLietener: (() -> Unit)? = null,
		): Builder {
			return appendString(
				SpannableString(context.getString(stringResource)),
				SpannableStringWeight.REGULAR,
				color,
				size,
				onClickLietener
			)
		}

		fun appendStringMedium(
			@StringRes stringResource: Int,
			color: Int? = null,
			size: Int? = null,
			onClickLietener: (() -> Unit)? = null,
		): Builder {
			return appendString(
				SpannableString(context.getString(stringResource)),
				SpannableStringWeight.MEDIUM,
				color,
				size,
				onClickLietener
			)
		}

		fun appendStringBold(
			@StringRes stringResource: Int,
			color: Int? = null,
			size: Int? = null,
			onClickLietener: (() -> Unit)? = null,
		): Builder {
			return appendString(
				SpannableString(context.getString(stringResource)),
				SpannableStringWeight.BOLD,
				color,
				size,
				onClickLietener
			)
		}

		/**
		 * Plain-string variants take ready text, such as formatted values, and style it the same
		 * way as the resource variants.
		 */
		fun appendStringDefault(
			string: String,
			color: Int? = null,
			size: Int? = null,
			onClickLietener: (() -> Unit)? = null,
		): Builder {
			return appendString(
				SpannableString(string),
				SpannableStringWeight.REGULAR,
				color,
				size,
				onClickLietener
			)
		}

		fun appendStringMedium(
			string: String,
			color: Int? = null,
			size: Int? = null,
			onClickLietener: (() -> Unit)? = null,
		): Builder {
			return appendString(
				SpannableString(string),
				SpannableStringWeight.MEDIUM,
				color,
				size,
				onClickLietener
			)
		}

		fun appendStringBold(
			string: String,
			color: Int? = null,
			size: Int? = null,
			onClickLietener: (() -> Unit)? = null,
		): Builder {
			return appendString(
				SpannableString(string),
				SpannableStringWeight.BOLD,
				color,
				size,
				onClickLietener
			)
		}

		/**
		 * The space carries no spans, so it keeps default styling even between two styled pieces.
		 */
		fun appendSpace(
		): Builder {
			stringBuilder.append(" ")
			return this
		}

		fun appendNewLine(
		): Builder {
			// Uses the JVM line separator property instead of a fixed character.
			stringBuilder.append(System.getProperty("line.separator"))
			return this
		}

		/**
		 * Styles an existing range of the accumulated text: `start` and `end` are absolute
		 * offsets, with `end` exclusive and greater than `start`. For example, after appending
		 * "Pay " and "now", `start = 4` and `end = 7` cover "now". Because `weight` defaults to
		 * `REGULAR`, a new typeface span is always laid over the range, on top of the one from
		 * `appendString`.
		 */
		fun changeColor(
			weight: SpannableStringWeight = SpannableStringWeight.REGULAR,
			color: Int? = null,
			size: Int? = null,
			start: Int = 0,
			end: Int = 0,
			onClickLietener: (() -> Unit)? = null,
		): Builder {
			color?.also {
				stringBuilder.setSpan(
					ForegroundColorSpan(ContextCompat.getColor(context, color)),
					start,
					end,
					flag
				)
			}
			when (weight) {
				SpannableStringWeight.BOLD -> {
					boldTypeface?.also {
						stringBuilder.setSpan(
							CustomTypefaceSpan("gotham", boldTypeface),
							start,
							end,
							flag
						)
					}

				}
				SpannableStringWeight.MEDIUM -> {
					mediumTypeface?.also {
						stringBuilder.setSpan(
							CustomTypefaceSpan("gotham", mediumTypeface),
							start,
							end,
							flag
						)
					}

				}
				SpannableStringWeight.REGULAR -> {
					regularTypeface?.also {
						stringBuilder.setSpan(
							CustomTypefaceSpan("gotham", regularTypeface),
							start,
							end,
							flag
						)
					}
				}
			}
			// The click span covers the same range, so only the chosen characters respond to a
			// tap.
			onClickLietener?.also {
				stringBuilder.setSpan(object : ClickableSpan() {
					override fun onClick(widget: View) {
						onClickLietener()
					}

					// Left empty so the clickable text keeps its own styling (no link color or underline).
					override fun updateDrawState(ds: TextPaint) {

					}
				}, start, end, flag)
			}
			return this
		}

		/**
		 * Hands over the live builder without copying, so the `Builder` should not be reused after
		 * this call.
		 */
		fun build(
		) = EasySpannableString(context, stringBuilder)
	}
}
