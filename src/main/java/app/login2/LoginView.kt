/*
 * Contract for login views that bind to a LoginActivity via attach.
 */
package app.login2

import app.norvator.tv.norvator.login.LoginActivity

interface LoginView {
    fun attach(activity: LoginActivity)
}
