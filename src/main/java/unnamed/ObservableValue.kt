package unnamed

import androidx.lifecycle.MutableLiveData

/** A value that lifecycle-bound observers follow; the latest value is kept for new observers. */
open class ObservableValue<T> : MutableLiveData<T>()
