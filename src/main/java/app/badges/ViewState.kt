package app.badges

/** Marker for the immutable screen states kept by base.BaseViewModel. */
interface ViewState
