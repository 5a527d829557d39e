/*
 * Holds the state of one list page: its own URL, optional next-page, search and posting URLs,
 * capability flags, error text, login state and load time; every field but requestUrl has a
 * default.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the encoder and decoder, and defaulted fields may be missing
 * from decoded input.
 */
@Serializable
data class ListPageStatus(
    /**
     * 本页地址
     */
    val requestUrl: String,
    /**
     * 下一页，可能为空
     */
    val nextUrl: String? = null,

    /**
     * 下一页搜索地址
     */
    val nextSearchUrl: String? = null,

    /**
     * 发帖地址，可能为空
     */
    val writeUrl: String? = null,

    /**
     * 当前页是否可以搜索
     */
    val canSearch: Boolean = false,

    /**
     * 当前页是否可以发帖
     */
    val canWrite: Boolean = false,

    /**
     * 错误提示
     */
    val errorMessage: String? = null,

    /**
     * 公告是否展开
     */
    val expandNotice: Boolean = false,

    /**
     * 菜单操作参数
     */
    val menuActionParams: List<ListActionParam>? = null,

    /**
     * 是否已登录
     */
    val signed: Boolean = false,

    /**
     * 本页加载完成的时间(毫秒)，0表示未加载
     */
    val lastLoadMillis: Long = 0,

    /**
     * 是否为初始化状态
     */
    val isInit: Boolean = false,
)
