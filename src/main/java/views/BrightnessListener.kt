/*
 * Callback that receives a changed brightness value as a Float.
 */
package views

interface BrightnessListener {
    fun brightnessChanged(brightness: Float)
}
