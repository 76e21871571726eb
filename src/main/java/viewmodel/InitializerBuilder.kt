/*
 * Collects class-and-creator pairs in the order addInitializer is called. build hands a snapshot
 * array to InitializerViewModelFactory, so initializers added afterward never reach a factory that
 * was already built.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class InitializerBuilder {
    private val initializers = mutableListOf<Initializer<*>>()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        initializers.add(
            Initializer(
                clazz.java,
                initializer
            )
        )
    }

    fun build(): ViewModelProvider.Factory {
        return InitializerViewModelFactory(*initializers.toTypedArray())
    }
}
