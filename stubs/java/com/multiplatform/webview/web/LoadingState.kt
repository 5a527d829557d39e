package com.multiplatform.webview.web

/**
 * Stand-in for compose-webview-multiplatform (not served here for Android): the load state of a
 * web view, which shows no web page.
 */
sealed class LoadingState {
    data object Initializing : LoadingState()

    data class Loading(val progress: Float) : LoadingState()

    data object Finished : LoadingState()
}
