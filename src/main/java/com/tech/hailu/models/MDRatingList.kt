/*
 * Pairs a nullable completed flag with a nullable review list.
 */
package com.tech.hailu.models

class MDRatingList {
    var isRatingCompleted : Boolean? = null
    var review : List<MDReview>? = null
}
