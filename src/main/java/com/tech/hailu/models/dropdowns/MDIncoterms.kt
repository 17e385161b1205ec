/*
 * Alias, so MDIncoterms and Incoterm name the same class.
 */
package com.tech.hailu.models.dropdowns

typealias MDIncoterms = com.tech.hailu.models.alldropdowns.Incoterm
