/*
 * Float supplier whose value is always 1f.
 */
package views

object UnitScale : () -> Float {
    override fun invoke(): Float = 1f
}
