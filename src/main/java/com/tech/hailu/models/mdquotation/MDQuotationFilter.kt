/*
 * Alias, so MDQuotationFilter and MDContractFilter name the same class.
 */
package com.tech.hailu.models.mdquotation

typealias MDQuotationFilter = com.tech.hailu.models.MDContractFilter
