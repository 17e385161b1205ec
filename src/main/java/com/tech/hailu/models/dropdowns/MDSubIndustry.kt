/*
 * Alias, so MDSubIndustry and SubType name the same class.
 */
package com.tech.hailu.models.dropdowns

typealias MDSubIndustry = com.tech.hailu.models.alldropdowns.SubType
