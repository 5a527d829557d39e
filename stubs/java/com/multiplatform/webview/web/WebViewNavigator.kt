package com.multiplatform.webview.web

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * Stand-in for compose-webview-multiplatform (not served here for Android). It shows no web page:
 * loadUrl only hands the URL to the WebView stand-in, and there is never a load to stop.
 */
class WebViewNavigator {
    var requestedUrl: String? by mutableStateOf(null)
        private set

    fun loadUrl(url: String) {
        requestedUrl = url
    }

    fun stopLoading() = Unit
}

@Composable
fun rememberWebViewNavigator(): WebViewNavigator = remember { WebViewNavigator() }
