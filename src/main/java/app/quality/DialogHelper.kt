package app.quality

/** The app's dialogs: callers name them DialogHelper. */
typealias DialogHelper = ErrorDialogs
