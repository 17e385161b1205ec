/*
 * Alias, so MDAttachment and MDMarket.MDFiles name the same class.
 */
package com.tech.hailu.models.mdInsuranceContract

typealias MDAttachment = com.tech.hailu.models.MDMarket.MDFiles
