/*
 * Gives DuplicateInsuranceAdapter a second name; both names refer to one class.
 */
package com.tech.hailu.adapters.contractinsurance.insurancedoc

typealias InvoiceInsuranceAdapter = DuplicateInsuranceAdapter
