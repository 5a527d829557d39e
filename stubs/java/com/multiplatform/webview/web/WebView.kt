package com.multiplatform.webview.web

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

/**
 * Stand-in for compose-webview-multiplatform (not served here for Android). It shows no web page:
 * an empty box takes the space, and the requested URL (the state's, then each one the navigator
 * asks for) is reported as loaded and finished.
 */
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
) {
    Box(modifier)
    val url = navigator.requestedUrl ?: state.url
    LaunchedEffect(url) {
        state.lastLoadedUrl = url
        state.loadingState = LoadingState.Finished
    }
}
