package com.multiplatform.webview.web

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.multiplatform.webview.setting.WebSettings

/**
 * Stand-in for compose-webview-multiplatform (not served here for Android). The web view shows no
 * web page; it only reports each requested URL as the last loaded one, with the load finished.
 */
class WebViewState(val url: String) {
    val webSettings = WebSettings()
    var lastLoadedUrl: String? by mutableStateOf(null)
    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
}

@Composable
fun rememberWebViewState(url: String): WebViewState = remember(url) { WebViewState(url) }
