package com.cyrolor.framework.nnsettings.qa.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The backend environments the app can be switched to (QA screen), as a JSON array of
 * `{"environmentId": "uat", "environmentName": "UAT", "isProduction": false}`.
 */
class Environments : ArrayList<Environments.Environment>() {
    class Environment(
        @JsonProperty("environmentId") var environmentId: String = "",
        @JsonProperty("environmentName") var environmentName: String = "",
        @get:JsonProperty("isProduction") @param:JsonProperty("isProduction") var isProduction: Boolean = false
    )
}
