/*
 * Backend response to the deletion request; its Unit type means it carries no payload.
 */
package com.welrovel.android.account.deletion.model

import com.welrovel.android.utils.model.BackendResponse

class AccountDeletionResponse : BackendResponse<Unit>()
