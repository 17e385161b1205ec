/*
 * Alias, so this ImgUrl and MDHverification.ImgUrl name the same class.
 */
package com.tech.hailu.models.mdblockeduser

typealias ImgUrl = com.tech.hailu.models.MDHverification.ImgUrl
