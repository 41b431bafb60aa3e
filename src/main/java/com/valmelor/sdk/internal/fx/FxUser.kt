/*
 * Holds a user record for Gson using SerializedName keys. password has no annotation, so its JSON
 * key is simply "password".
 */
package com.valmelor.sdk.internal.fx

import com.google.gson.annotations.SerializedName

data class FxUser(

    @SerializedName("userid")
    var uid: String,

    @SerializedName("username")
    var username: String,

    @SerializedName("sessionid")
    var sessionId: String,

    var password: String? = null,

    /**
     * 1 新用户
     */
    @SerializedName("isnewuser")
    var registerMode: Int = 0,

    @SerializedName("regdate")
    var registerTime: Int = 0,

    @SerializedName("thirdparty_id")
    var thirdpartyId: String? = null,

    @SerializedName("thirdparty_token")
    var thirdpartyToken: String? = null,
) {
    /**
     * True only when registerMode is exactly 1. The default of 0, or any other value, gives false.
     */
    val isNewRegister: Boolean
        get() = registerMode == 1
}
