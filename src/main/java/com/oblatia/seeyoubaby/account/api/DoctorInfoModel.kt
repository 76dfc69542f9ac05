/*
 * Immutable record of a doctor's id, name, hospital, department, job title and avatar URL.
 */
package com.oblatia.seeyoubaby.account.api

data class DoctorInfoModel(
    val id: Int,
    val name: String,
    val hospital: String,      // 医院名称
    val department: String,    // 科室名称
    val job_title: String,     // 职务名称
    val avatar: String         // 头像URL
)
