/*
 * Makes the hud fully opaque and, after the "HudDelayTime" setting, fades it to transparent over
 * duration ms. It then hides the hud through DispatchRunnable with ITEM_CARD.
 */
package app.fendemex.scanning

import androidx.core.view.ViewCompat
import app.ui.binding.FendeMexBinding
import bundling.SettingsStrings.NNSettingsLong

internal class HudFadeRunnable(private val binding: FendeMexBinding, private val duration: Long) :
    Runnable {
    override fun run() {
        binding.hud.alpha = 1f
        ViewCompat.animate(binding.hud)
            .alpha(0f)
            .setDuration(duration)
            .setStartDelay(NNSettingsLong("HudDelayTime"))
            .withEndAction(DispatchRunnable(binding, ITEM_CARD))
            .start()
    }

}
