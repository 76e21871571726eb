/*
 * String callback that ignores its argument and does nothing.
 */
package views

object NoOpStringConsumer : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
