// Stand-in for VolleyPlus's error type: a VolleyError carrying the failed request's networkResponse.
package com.tech.hailu.utils.volleyplus.error

import com.android.volley.VolleyError

class VolleyPlusError(error: VolleyError) : VolleyError(error.networkResponse)
