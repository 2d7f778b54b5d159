package base

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.badges.ViewState

/**
 * A view model holding one immutable screen state. Subclasses give the first state and replace it
 * with setState (usually a copy of currentState); observers read stateLiveData.
 */
abstract class BaseViewModel<S : ViewState> : ViewModel() {

    private val mutableState: MutableLiveData<S> by lazy { MutableLiveData(createInitialState()) }

    val stateLiveData: LiveData<S>
        get() = mutableState

    val currentState: S
        get() = mutableState.value ?: createInitialState()

    abstract fun createInitialState(): S

    /** Off the main thread (a background result) the state is posted to it. */
    protected fun setState(state: S) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mutableState.value = state
        } else {
            mutableState.postValue(state)
        }
    }
}
