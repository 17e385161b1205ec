/*
 * Enumerates layout kinds; it declares constants only, with no fields or behaviour.
 */
package com.tech.hailu.enums

enum class LayoutType {
    layoutOverLapSmall,LayoutOverLap,layoutNetworkPermission,layoutNetworkRequest,layoutNetworkMembersPermission,layoutNetworkMembersConnections,LinearLayout,
}
