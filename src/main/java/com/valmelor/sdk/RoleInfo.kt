package com.valmelor.sdk

data class RoleInfo(
    val roleId: String,
    val roleName: String,
    val roleGrade: Int,
    val serverId: String,
    val serverName: String
)
