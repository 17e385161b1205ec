/*
 * Gives MDHverification.Company the shorter name Network; both names refer to one class.
 */
package com.tech.hailu.models

typealias Network = com.tech.hailu.models.MDHverification.Company
