/*
 * Makes download ids specific to a user by appending the user GUID, or the account id when the
 * GUID is null.
 */
package download.support

import app.norvator.tv.norvator.model.account.UserDataProvider

class UserScopedDownloadIds(private val userDataProvider: UserDataProvider) {
    fun scopeToUser(downloadID: String): String = downloadID.plus(resolveUserId())

    fun resolveUserId(): String = userDataProvider.userGUID ?: userDataProvider.userAccountId
}
