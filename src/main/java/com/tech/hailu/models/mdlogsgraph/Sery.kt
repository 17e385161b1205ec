/*
 * One entry of a series: a name with a Double value, both nullable.
 */
package com.tech.hailu.models.mdlogsgraph

data class Sery(var name: String?, var value: Double?)
