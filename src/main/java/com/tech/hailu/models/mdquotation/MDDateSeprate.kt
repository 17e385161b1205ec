/*
 * Mutable year, month and day fields, all starting null.
 */
package com.tech.hailu.models.mdquotation

class MDDateSeprate {
    var year: Int? = null
    var month: Int? = null
    var day: Int? = null
}
