/*
 * One ad tag of a placement; adInsertion may be null.
 */
package com.velsalin.fireworklibrary

data class AdTag(
    val id: String,
    val tag: String,
    val sdk: String,
    val adFormat: String,
    val adInsertion: String?
)
