/*
 * Pairs a view model class with the lambda that creates it from extras.
 */
package app.viewmodel.init

import androidx.lifecycle.ViewModel

class ViewModelInitializer<T : ViewModel>(
    val clazz: Class<T>,
    val initializer: (ViewModelExtras) -> T
)
