/*
 * Supplies the push-service credentials for a given community name.
 */
package zenvoto

import app.norvator.tv.norvator.model.login.ZenvotoCredentials

interface ZenvotoCredentialsProvider {

    fun getCredentials(community: String): ZenvotoCredentials

}
