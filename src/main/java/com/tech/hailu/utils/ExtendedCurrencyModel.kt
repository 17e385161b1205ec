package com.tech.hailu.utils

/** A named unit or line with its short code, as listed by the unit and shipping-line pickers. */
class ExtendedCurrencyModel(var name: String? = null, var code: String? = null, var symbol: String? = null)
