package com.valmelor.sdk.internal

/**
 * Cipher keys and IVs shared with the server: AES keys and IVs are 16 bytes, DES ones 8 bytes.
 */
internal object SecurityKeys {
    val aesCipherKey = "VmSdkAesKey2020!".toByteArray()
    val aesCipherIv = "VmSdkAesIv20201!".toByteArray()
    val apiAesCipherKey = "VmSdkApiKey2020!".toByteArray()
    val apiAesCipherIv = "VmSdkApiIv20201!".toByteArray()
    val desCipherKey = "VmDesKey".toByteArray()
    val desCipherIv = "VmDesIv1".toByteArray()
}
