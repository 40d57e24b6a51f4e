/*
 * Returns the same credentials for every community: applicationId becomes the application code and
 * fieldId the merchant id, and community is ignored.
 */
package zenvoto

import app.norvator.tv.norvator.model.login.ZenvotoCredentials

class ZenvotoCredentialsProviderImpl(val fieldId: Int, val applicationId: String) :
    ZenvotoCredentialsProvider {

    override fun getCredentials(community: String): ZenvotoCredentials {
        return ZenvotoCredentials(
            applicationCode = applicationId,
            merchantId = fieldId
        )
    }

}
