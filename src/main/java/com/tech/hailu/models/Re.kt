/*
 * Declares an empty class with no fields or methods.
 */
package com.tech.hailu.models

class Re
