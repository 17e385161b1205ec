package com.tech.hailu.models

// Default values are null, so the class also has an empty constructor
data class PermissionModel (var userImage : String ?= null, var userName : String ?= null)
