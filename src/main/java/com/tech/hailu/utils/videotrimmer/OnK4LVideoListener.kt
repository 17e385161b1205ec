package com.tech.hailu.utils.videotrimmer

interface OnK4LVideoListener {
    fun onVideoPrepared()
}
