package scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** The app's own coroutine scope: it lives as long as the app, on the main thread. */
class AppScope : CoroutineScope by MainScope()
