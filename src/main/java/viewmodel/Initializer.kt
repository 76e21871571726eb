/*
 * Pairs a ViewModel class with the function that creates it.
 */
package viewmodel

import androidx.lifecycle.ViewModel

class Initializer<T : ViewModel>(internal val clazz: Class<T>, internal val initializer: (CreationExtras) -> T) {
}
