/*
 * Creates a ViewModel by scanning every registered initializer and running each one whose class
 * exactly equals the requested class. Subclasses and superclasses never match.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(
    vararg initializers: Initializer<*>
) : ViewModelProvider.Factory {
    private val initializers = initializers
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var vm: T? = null
        // The last initializer registered for the class wins
        this.initializers.forEach { initializer ->
            if (initializer.clazz == modelClass) {
                vm = initializer.initializer(extras) as? T
            }
        }
        // With no match, vm stays null, so an unregistered class throws.
        return vm ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
