/*
 * Wraps a list of connection Data entries in one nullable field.
 */
package com.tech.hailu.models.Connections

data class MDAddConnection(var data: List<Data>?)
