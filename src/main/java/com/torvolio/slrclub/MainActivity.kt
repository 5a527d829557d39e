package com.torvolio.slrclub

import android.content.ActivityNotFoundException
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.window.Dialog
import androidx.core.view.WindowCompat
import com.torvolio.slrclub.core.model.PagerPane
import com.torvolio.slrclub.core.model.Screen
import com.torvolio.slrclub.core.model.MemoEvent
import org.koin.compose.koinInject
import org.koin.android.ext.android.get
import org.koin.compose.viewmodel.koinViewModel
import unnamed.AdfitHelper
import unnamed.AndroidAppLinkHandler
import unnamed.AndroidPlatform
import unnamed.AndroidRemoveAdsScreen
import unnamed.App
import unnamed.AppEvent
import unnamed.AppEventHub
import unnamed.AppTheme
import unnamed.DisplayOrientation
import unnamed.EntitlementState
import unnamed.ImageLoaderApi
import unnamed.LinkCache
import unnamed.LocalAppLinkHandler
import unnamed.LocalEntitlement
import unnamed.LocalFileSaver
import unnamed.LocalImageLoader
import unnamed.LocalPlatformActions
import unnamed.RepositoryFactory
import unnamed.SaveFileObserver
import unnamed.ScreenStackViewModel
import unnamed.WriteArticleScreen
import unnamed.WriteArticleUiState
import unnamed.WriteArticleViewModel

/**
 * The launcher: shows App with the app view model from Koin, themed by its settings state, takes the
 * event hub's events, and opens the write screen for the screens' write requests. It applies the
 * settings that only it can: the screen orientation, the transparent status bar, the in-app browser.
 * It starts the native ads (AdFit) with itself and ends them with itself.
 */
class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        get<AdfitHelper>().initialize(this)
        // The ad rows and the article's promo row may load ads now.
        AppEventHub.INSTANCE.setLoading(true)
        AppEventHub.INSTANCE.setSyncing(true)
        // Saves media to the gallery (the media sheet's "갤러리에 저장"); it registers its permission
        // request when this activity is created. Its results are told in a toast.
        val fileSaver = SaveFileObserver(
            this, activityResultRegistry, this,
            { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath },
            { toast("갤러리에 저장했습니다") },
            { _, e -> toast(e.message ?: e.toString()) },
            {},
        )
        lifecycle.addObserver(fileSaver)
        setContent {
            val viewModel = koinViewModel<ScreenStackViewModel>()
            val platform = remember { AndroidPlatform(this) }
            val appLinkHandler = remember { AndroidAppLinkHandler(this) }
            val themeStatusBarColor = remember { window.statusBarColor }
            val state by viewModel.colorState.collectAsState()
            val mainState by viewModel.mainState.collectAsState()
            var showRemoveAds by remember { mutableStateOf(false) }
            // A write request: the board's "글쓰기" (its write URL) or the article's "수정" (its edit
            // URL), with the stack index of the screen that asked.
            var writeRequest by remember { mutableStateOf<Pair<String, Int>?>(null) }
            // The hub's events: the sites' memos go to the app view model; a restart the settings
            // ask for recreates this activity.
            LaunchedEffect(viewModel) {
                AppEventHub.INSTANCE.eventFlow.collect { event ->
                    when (event) {
                        is MemoEvent -> viewModel.onMemoEvent(event)
                        AppEvent.Restart -> recreate()
                        AppEvent.RemoveAds -> showRemoveAds = true
                        AppEvent.SendMail -> platform.sendEmail(
                            getString(R.string.developer_email),
                            getString(R.string.app_name) + " " + packageManager.getPackageInfo(packageName, 0).versionName,
                        )
                    }
                }
            }
            // Nothing is drawn until the settings and colour schemes have loaded.
            val ui = state ?: return@setContent
            // The orientation and the status bar follow the settings; with a transparent status bar
            // the content is drawn under it.
            LaunchedEffect(ui.displayOrientation, ui.transparentStatusBar) {
                requestedOrientation = when (ui.displayOrientation) {
                    DisplayOrientation.System -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    DisplayOrientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    DisplayOrientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                WindowCompat.setDecorFitsSystemWindows(window, !ui.transparentStatusBar)
                window.statusBarColor = if (ui.transparentStatusBar) Color.TRANSPARENT else themeStatusBarColor
            }
            val windowWidth = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.width.toDp().value.toInt() }
            CompositionLocalProvider(
                LocalPlatformActions provides remember(ui.useInAppBrowser) {
                    if (ui.useInAppBrowser) InAppBrowserPlatform(platform) else platform
                },
                LocalAppLinkHandler provides appLinkHandler,
                LocalImageLoader provides koinInject<ImageLoaderApi>(),
                LocalEntitlement provides (mainState?.entitlement ?: EntitlementState.PremiumUnknown),
                LocalFileSaver provides fileSaver,
            ) {
                AppTheme(ui.colorDefinition, ui.fontSizeSupplement, ui.lineHeightSupplement) {
                    App(
                        viewModel = viewModel,
                        historyOption = true,
                        markSelectedBoard = ui.highlightSelectedFavorite,
                        markSelectedArticle = ui.highlightSelectedArticle,
                        allowSplitLayout = ui.splitPane,
                        listPaneWidth = ui.leftPaneWidthDp,
                        maxListPaneWidth = windowWidth,
                        openAppLinks = true,
                        disableImageAutoLoad = ui.preventImageAutoDownload,
                        colorDefinition = ui.colorDefinition,
                        linkMatcher = koinInject<RepositoryFactory>(),
                        snapPositionalThreshold = ui.pagerThreshold,
                        onDetailRequest = { url -> writeRequest = url to requesterIndex(viewModel, true) },
                        onItemRequest = { url -> writeRequest = url to requesterIndex(viewModel, false) },
                    )
                    if (showRemoveAds) {
                        Dialog(onDismissRequest = { showRemoveAds = false }) {
                            AndroidRemoveAdsScreen(koinViewModel(), { showRemoveAds = false }, { this@MainActivity })
                        }
                    }
                    // The write screen; once it is sent, the screen that asked opens anew and so
                    // loads its list or article again.
                    writeRequest?.let { (url, index) ->
                        val writeViewModel = koinViewModel<WriteArticleViewModel>()
                        Dialog(onDismissRequest = { writeRequest = null }) {
                            WriteArticleScreen(url) {
                                if (writeViewModel.uploadState.value is WriteArticleUiState.Submitted) reopen(viewModel, index)
                                writeRequest = null
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        AppEventHub.INSTANCE.setLoading(false)
        AppEventHub.INSTANCE.setSyncing(false)
        get<AdfitHelper>().release()
        super.onDestroy()
    }

    // The saver reports from a background thread.
    private fun toast(text: String) = runOnUiThread { Toast.makeText(this, text, Toast.LENGTH_SHORT).show() }
}

/**
 * The platform with the links that leave the app opened in a Custom Tab, the in-app browser; when no
 * browser takes it, the platform opens the link as it does.
 */
private class InAppBrowserPlatform(private val platform: AndroidPlatform) : LinkCache by platform {
    override fun openUrl(url: String) {
        try {
            CustomTabsIntent.Builder().build().launchUrl(platform.context, Uri.parse(platform.normalizeUrl(url)))
        } catch (e: ActivityNotFoundException) {
            platform.openUrl(url)
        }
    }
}

/**
 * The stack index of the screen on the current page of the pane a request comes from: the list pane
 * for a board's, the detail pane for an article's; on one pane, the current page.
 */
private fun requesterIndex(viewModel: ScreenStackViewModel, fromDetail: Boolean): Int {
    val snapshot = viewModel.pagerSnapshot.value
    if (snapshot.lastActivePane == PagerPane.Single) return snapshot.singlePanePage
    val screens = viewModel.screens.value
    val pane = screens.indices.filter { (screens[it] is Screen.Detail) == fromDetail }
    return pane.getOrElse(if (fromDetail) snapshot.detailPanePage else snapshot.listPanePage) { -1 }
}

/** Opens the list or article at index anew (a new time, no saved scroll), so its view model loads it again. */
private fun reopen(viewModel: ScreenStackViewModel, index: Int) {
    val now = System.currentTimeMillis()
    val screen = when (val current = viewModel.screens.value.getOrNull(index)) {
        is Screen.List -> current.copy(time = now, scrollPosition = null)
        is Screen.Detail -> current.copy(time = now, scrollPosition = null)
        else -> return
    }
    viewModel.setScreen(index - 1, screen)
}
