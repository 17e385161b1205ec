/*
 * Holds one nullable country string, compared by value as a data class.
 */
package com.tech.hailu.models.mdCountry

data class MDCountry(var country: String?)
