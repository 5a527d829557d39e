package com.multiplatform.webview.setting

import androidx.compose.ui.graphics.Color

/**
 * Stand-in for compose-webview-multiplatform (not served here for Android): the settings of a web
 * view, with only what the app sets. It shows no web page, so nothing reads them.
 */
class WebSettings {
    var customUserAgentString: String? = null
    var backgroundColor: Color = Color.Transparent
}
