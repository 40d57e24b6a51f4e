package app.di

import kotlinx.coroutines.flow.Flow

/** Gives the session handler the app's session component of the moment. */
fun interface AppDependencies {
    fun getComponent(): SessionComponent
}

/** The session API's session: [sessionFlow] starts it and emits 0 once its cookie is set, 1 if refused. */
interface SessionComponent {
    val sessionFlow: Flow<Int>
}
