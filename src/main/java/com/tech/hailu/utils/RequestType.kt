package com.tech.hailu.utils

/**
 * Four request kinds, as plain constants with no data.
 */
enum class RequestType {
    ArrayRequest, JsonObjectRequest, StringRequest , DeleteRequest
}
