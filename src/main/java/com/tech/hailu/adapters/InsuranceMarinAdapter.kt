/*
 * Gives AddProductInsuranceAdapter a second name; both names refer to one class.
 */
package com.tech.hailu.adapters

typealias InsuranceMarinAdapter = AddProductInsuranceAdapter
