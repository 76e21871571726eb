/*
 * Shows a store's open or closed status and its opening hours from fragment arguments.
 * onViewCreated sets the status sign, title and subtext, then adds one row per entry in
 * storeDetails.hours.rows to allTimesPlaceholder. It then adds two summary rows to
 * currentPlaceholder, one for the row flagged today and one for the row after it, both built by
 * createTimeRow. Today-flagged text gets the nicTitle500 style and the TodayColor colour, while
 * other rows get nicCaption200.
 */
package com.welrovel.android.stores.storedetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.navigation2.ActionRegistry
import app.ui.FragmentArgumentDefinedDelegate
import app.ui.binding.StoreTimesBinding
import app.ui.binding.TimesStatusBinding
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.stores.model.Row
import com.welrovel.android.stores.model.StoreDetails
import app.ui.ContextDrawableHelper.color
import app.ui.ContextDrawableHelper.drawable
import app.ui.BooleanUtils.then
import app.ui.updateMargins
import styling.StatusColor
import styling.StatusSignIcon
import styling.StatusText
import styling.TodayColor
import styling.TomorrowTitle
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView

class StoreDetailsTimesFragment :
    BaseFragment<OfflineView, BasePresenter<BaseView>>() {

    companion object {

        @Suppress("unused")
        fun createIntent(
            context: Context,
            storeDetails: StoreDetails,
            isOpen: Boolean,
            openText: String
        ): Intent {
            return Intent(context, BaseActivity::class.java).apply {
                putExtra("ACTION", ActionRegistry.buildAction("GOTO_STORE_DETAILS_TIMES"))
                putExtra("STORE_DETAILS", storeDetails)
                putExtra("STORE_OPEN", isOpen)
                putExtra("STORE_OPEN_TEXT", openText)
            }
        }

        /**
         * Chooses nicTitle500 when then(isOpen) yields a value and falls back to nicCaption200
         * otherwise; callers pass row.today or isCurrent rather than the store's open flag.
         */
        private fun getStatusTextStyle(isOpen: Boolean) =
            then(isOpen) { R.style.nicTitle500 } ?: R.style.nicCaption200
    }

    /**
     * These are read from the fragment arguments under the same keys that createIntent puts as
     * extras, so all three must be supplied.
     */
    private val storeDetails: StoreDetails by FragmentArgumentDefinedDelegate("STORE_DETAILS")
    private val isOpen: Boolean by FragmentArgumentDefinedDelegate("STORE_OPEN")
    private val storeOpenText: String by FragmentArgumentDefinedDelegate("STORE_OPEN_TEXT")

    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        layoutInflater.inflate(R.layout.fragment_store_details_time, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = TimesStatusBinding.bind(view)
        binding.apply {
            statusSubtext.text = storeOpenText

            // Each status field takes its open-state value through then(isOpen, ...) and falls
            // back to the closed icon, the closed title key or the red colour when that yields
            // null.
            statusSign.setImageDrawable(context?.drawable(then(isOpen, StatusSignIcon) ?: R.drawable.icn_sign_closed))

            statusTitle.apply {
                text = (then(isOpen, StatusText) ?: "StoreDetailsOpeningTimesClosedStatus").NNSettingsString()
                setTextColor(context.color(then(isOpen, StatusColor) ?: R.color.iceland_red))
            }

            // If hours or rows is null nothing below runs, so neither the full list nor the two
            // summary rows appear.
            storeDetails.hours?.rows?.apply {
                forEach { row ->
                    StoreTimesBinding.inflate(layoutInflater, allTimesPlaceholder, false).apply {
                        dayText.apply {
                            text = row.day
                            setTextAppearance(getStatusTextStyle(row.today))
                            setTextColor(
                                this@StoreDetailsTimesFragment.context?.color(then(row.today, TodayColor) ?: R.color.iceland_dark_grey)
                                    ?: R.color.iceland_dark_grey
                            )
                        }
                        timeText.apply {
                            text = row.times
                            setTextAppearance(getStatusTextStyle(row.today))
                            setTextColor(
                                this@StoreDetailsTimesFragment.context?.color(then(row.today, TodayColor) ?: R.color.iceland_dark_grey)
                                    ?: R.color.iceland_dark_grey
                            )
                        }
                        allTimesPlaceholder.addView(root)
                    }
                }

                // This is the first row flagged today, or null if none is flagged, in which case
                // the current summary row shows no time.
                val todayTime = find { it.today }

                // The current row is added before the next-day row, so it comes first in
                // currentPlaceholder.
                currentPlaceholder.addView(createTimeRow(
                    isCurrent = true,
                    row = todayTime,
                    binding = binding
                ))

                // the row directly after today's row
                var nextTime = zipWithNext().firstOrNull { it.first == todayTime }?.second

                // wraparound -- last entry is sunday so next is monday
                if (nextTime == null && todayTime?.day == "Sun") {
                    // For example, with rows Mon to Sun and today on Sun, no pair starts at Sun,
                    // so the lookup above gives null and Mon is taken instead; with today on Wed
                    // the pair (Wed, Thu) has already given Thu, so this branch is skipped.
                    nextTime = firstOrNull { it.day == "Mon" }
                }

                // The next-day row is the last one in currentPlaceholder, so its bottom margin is
                // cleared; when nextTime is null the row is still added, just without a time.
                currentPlaceholder.addView(
                    createTimeRow(
                        isCurrent = false,
                        row = nextTime,
                        binding = binding
                    ).apply { updateMargins(bottom = 0) }
                )
            }
        }
    }

    /**
     * Inflates a summary row using allTimesPlaceholder's layout params, without attaching it, and
     * returns its root for the caller to add. The title is a settings key taken from
     * then(isCurrent, TomorrowTitle) or the fixed tomorrow key and resolved through
     * NNSettingsString; the time is taken from row and stays null when row is null.
     */
    fun createTimeRow(isCurrent: Boolean, row: Row?, binding: TimesStatusBinding): ConstraintLayout {
        return StoreTimesBinding.inflate(layoutInflater, binding.allTimesPlaceholder, false).apply {
            dayText.apply {
                text = (then(isCurrent, TomorrowTitle) ?: "StoreDetailsOpeningTimesTomorrowTitle").NNSettingsString()
                setTextAppearance(getStatusTextStyle(isCurrent))
            }
            timeText.apply {
                text = row?.times
                setTextAppearance(getStatusTextStyle(isCurrent))
            }
        }.root
    }

}
