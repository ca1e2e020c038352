package com.veltario.app

/**
 * One child entry summarised on the parent's collapsed rollup row.
 */
data class ChildEntry(
    val tag: String,
    val href: String?,
    val title: String?,
    val body: String?,
    val postedAt: Long,
)
