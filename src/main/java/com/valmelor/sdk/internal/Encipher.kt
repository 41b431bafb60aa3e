/*
 * Wraps EncryptUtils to encrypt and decrypt strings with keys and IVs taken from SecurityKeys. The
 * two AES key sets use hex-encoded ciphertext, and the DES pair uses Base64 text. Plaintext is
 * turned into bytes with toByteArray, and decrypted bytes are read back as UTF-8.
 */
@file:JvmName("Encipher")

package com.valmelor.sdk.internal

import com.valmelor.sdk.util.EncryptUtils

fun aesDecrypt(data: String): String {
    return EncryptUtils.decryptHexStringAES(
        data,
        SecurityKeys.aesCipherKey,
        AES_TRANSFORMATION,
        SecurityKeys.aesCipherIv
    ).toString(Charsets.UTF_8)
}

fun aesEncrypt(data: String): String {
    return EncryptUtils.encryptAES2HexString(
        data.toByteArray(),
        SecurityKeys.aesCipherKey,
        AES_TRANSFORMATION,
        SecurityKeys.aesCipherIv
    )
}

/**
 * Expects Base64 text of the kind encryptPassword produces; its characters are passed on as bytes
 * for EncryptUtils to decode.
 */
@PluginApi
fun decryptPassword(data: String): String {
    return EncryptUtils.decryptBase64DES(
        data.toByteArray(),
        SecurityKeys.desCipherKey,
        DES_TRANSFORMATION,
        SecurityKeys.desCipherIv
    ).toString(Charsets.UTF_8)
}

@PluginApi
fun encryptPassword(password: String): String {
    return EncryptUtils.encryptDES2Base64(
        password.toByteArray(),
        SecurityKeys.desCipherKey,
        DES_TRANSFORMATION,
        SecurityKeys.desCipherIv
    ).toString(Charsets.UTF_8)
}

@PluginApi
fun aesDecryptApi(data: String): String {
    return EncryptUtils.decryptHexStringAES(
        data, SecurityKeys.apiAesCipherKey, AES_TRANSFORMATION,
        SecurityKeys.apiAesCipherIv
    ).toString(Charsets.UTF_8)
}

@PluginApi
fun aesEncryptApi(data: String): String {
    return EncryptUtils.encryptAES2HexString(
        data.toByteArray(),
        SecurityKeys.apiAesCipherKey,
        AES_TRANSFORMATION,
        SecurityKeys.apiAesCipherIv
    )
}

/**
 * CBC mode with PKCS5 padding, so input of any length is padded up to the block size.
 */
private const val DES_TRANSFORMATION = "DES/CBC/PKCS5Padding"
private const val AES_TRANSFORMATION = "AES/CBC/PKCS5Padding"
