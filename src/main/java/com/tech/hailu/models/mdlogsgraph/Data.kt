/*
 * Holds a nullable list of Sery name-value entries.
 */
package com.tech.hailu.models.mdlogsgraph

data class Data(var series: List<Sery>?)
