package app.viewmodel.init

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(vararg initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {

    private val factories = initializers

    // ViewModelProvider's factory takes no extras, so the initializers get empty ones from it.
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create(modelClass, ViewModelExtras.EmptyExtras)

    fun <T : ViewModel> create(modelClass: Class<T>, extras: ViewModelExtras): T {
        var instance: T? = null
        // the last initializer registered for the class wins
        factories.forEach {
            if (it.clazz == modelClass) instance = it.initializer(extras) as? T
        }

        // Throws when no initializer matches the exact class; subclasses and superclasses of a
        // registered class never match.
        return instance
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
