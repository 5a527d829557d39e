/*
 * Shows a web page browser for adding a page as a favorite: a WebView on top, a row of community
 * domains that load their site when tapped, and a name field with an add button. The outer
 * composable waits for the domain view model to reach DomainsState.Loaded and then passes the
 * domains to the inner one. Each time the WebView finishes loading a URL, the name field is
 * cleared and the URL goes to UrlViewModel.validate. When uiState becomes UrlState.Success, its
 * title fills the name field. Add then calls addUser with the screen title, the last loaded URL
 * and the name.
 */
package unnamed

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.multiplatform.webview.web.LoadingState
import com.multiplatform.webview.web.WebView
import com.multiplatform.webview.web.WebViewNavigator
import com.multiplatform.webview.web.rememberWebViewNavigator
import com.multiplatform.webview.web.rememberWebViewState
import com.torvolio.slrclub.core.model.CommunityDomain
import unnamed.SlrComponents.textButton as LabelButton

@Composable
fun AddWebScreen(
    domainViewModel: AddFavoritesViewModel,
    viewModel: UrlViewModel,
    title: String,
    complete: () -> Unit
) {
    // Renders nothing until the state is Loaded, so the inner screen always gets a domain list.
    val state by domainViewModel.state.collectAsState()
    // The screen is only shown once the domain list has been loaded
    if (state is DomainsState.Loaded) {
        // A delegated property cannot be smart cast, so the Loaded check above has to be repeated
        // as an explicit cast.
        val domains = (state as DomainsState.Loaded).domains
        AddWebScreen(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            title = title,
            viewModel = viewModel,
            domains = domains,
            complete = complete
        )
    }
}

@Composable
fun AddWebScreen(
    modifier: Modifier = Modifier,
    title: String,
    viewModel: UrlViewModel,
    domains: List<CommunityDomain>,
    complete: () -> Unit
) {
    // Holds the key of the highlighted domain tab. It starts on the first domain, the same one the
    // WebView opens first, and is null for an empty list.
    val selectedDomain = remember { mutableStateOf(domains.firstOrNull()?.key) }
    var inputValue by remember { mutableStateOf("") }
    val navigator = rememberWebViewNavigator()
    val webViewState = rememberWebViewState(domains.firstOrNull()?.let { "https://" + it.key } ?: "about:blank")
    // Makes the WebView identify itself as Safari on an iPhone, so sites are requested as from a
    // mobile browser.
    webViewState.webSettings.customUserAgentString = "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1"
    webViewState.webSettings.backgroundColor = Color.Transparent
    // Tracks lastLoadedUrl as its own state, so the effect below and the add button read the page
    // that last finished loading, not one still in flight.
    val url by remember { derivedStateOf { webViewState.lastLoadedUrl } }
    // Runs again on each new loaded URL. It clears the old name first, so a name taken from the
    // previous page cannot be saved with the new URL.
    LaunchedEffect(key1 = url) {
        val current = url
        if (current != null) {
            Logger.d { "(navigate) url: $current" }
            inputValue = ""
            viewModel.validate(current)
        }
    }
    // Drives both the prefilled name and whether the name field is editable.
    val urlState by viewModel.uiState.collectAsState()
    // Prefill the page name once the view model has resolved it
    LaunchedEffect(key1 = urlState) {
        // Only UrlState.Success carries the board's name, and it becomes the name. The name field
        // is enabled only in this state.
        if (urlState is UrlState.Success) {
            inputValue = (urlState as UrlState.Success).title
        }
    }
    Column(
        modifier = modifier
            .navigationBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the WebView all the height the divider, tabs and button rows leave
        // over.
        WebView(
            state = webViewState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            navigator = navigator
        )
        // Half-dp divider between the page and the controls.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(MaterialTheme.colorScheme.outlineVariant)
        )
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = rememberLazyListState()
        ) {
            buildDomainList(
                domains = domains,
                navigator = navigator,
                selectedDomain = selectedDomain
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Leaves the screen through the caller's complete callback.
            LabelButton(
                text = "닫기",
                onClick = complete
            )
            // Loading indicator that also acts as a stop button. It is clickable only while the
            // page is in LoadingState.Loading.
            Box(
                modifier = Modifier
                    .width(36.dp)
                    .height(48.dp)
                    .clip(MaterialTheme.shapes.small)
                    .clickable(
                        enabled = webViewState.loadingState is LoadingState.Loading,
                        role = Role.Button,
                        onClick = { navigator.stopLoading() }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Shown for any state other than Finished, so the spinner also appears before the
                // first load starts.
                if (webViewState.loadingState != LoadingState.Finished) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .width(20.dp)
                            .height(20.dp),
                        color = MaterialTheme.colorScheme.primary,
                        strokeWidth = 3.dp
                    )
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Editable only while urlState is UrlState.Success. Otherwise the field shows the
            // "cannot add" label over it.
            InputPageName(
                modifier = Modifier.weight(1f),
                input = inputValue,
                onInputChanged = { inputValue = it },
                enabled = urlState is UrlState.Success
            )
            // Enabled only after the page has finished loading and the name is not empty.
            LabelButton(
                text = "추가",
                onClick = {
                    val select = url
                    if (select != null) {
                        // Saves under the screen's title the URL the WebView last loaded, which
                        // may differ from the URL of the tapped domain after redirects or link
                        // taps.
                        viewModel.addUser(title, select, inputValue)
                        // Clears the name after saving. The button then stays disabled until a new
                        // name is typed or prefilled.
                        inputValue = ""
                    }
                },
                enabled = webViewState.loadingState == LoadingState.Finished && inputValue.isNotEmpty()
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * Adds one tab per domain to the LazyRow. The tabs share selectedDomain, so tapping one moves the
 * highlight away from the others.
 */
private fun LazyListScope.buildDomainList(
    domains: List<CommunityDomain>,
    navigator: WebViewNavigator,
    selectedDomain: MutableState<String?>
) {
    items(domains) { item ->
        HorizontalDomainItem(
            title = item.title,
            active = item.key == selectedDomain.value,
            modifier = Modifier
                .width(72.dp)
                .height(48.dp)
                .clickable {
                    // Marks the tab first, stops any load in progress, and only then starts the
                    // new one, so an older page cannot finish after the new URL is requested.
                    selectedDomain.value = item.key
                    navigator.stopLoading()
                    val url = if (item.key == "donga.com") {
                        "https://mlbpark.donga.com/"
                    } else "https://" + item.key
                    navigator.loadUrl(url)
                }
        )
    }
}

/**
 * Text field on a rounded surface background. While disabled it stays in place, and the label
 * below is drawn over it.
 */
@Composable
fun InputPageName(
    modifier: Modifier = Modifier,
    input: String,
    onInputChanged: (String) -> Unit,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    minLines: Int = 1,
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(4.dp))
            .padding(12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        BasicTextField(
            value = input,
            onValueChange = onInputChanged,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            textStyle = MaterialTheme.typography.bodyLarge,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            minLines = minLines,
            cursorBrush = SolidColor(MaterialTheme.colorScheme.onSurface)
        )
        // The label is drawn after the field in the same Box, so it sits on top of whatever text
        // the field holds.
        if (!enabled) {
            Text(
                text = "추가할수 없는 페이지",
                modifier = modifier.padding(horizontal = 8.dp),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
            )
        }
    }
}

/**
 * Domain tab: a 3dp indicator bar above the title. Both change with active.
 */
@Composable
fun HorizontalDomainItem(
    title: String,
    active: Boolean,
    modifier: Modifier = Modifier
) {
    // Indicator bar fades in for the selected domain
    val alpha by animateFloatAsState(
        targetValue = if (active) 0.7f else 0f,
        animationSpec = tween(500)
    )
    // The caller fixes the size (72 by 48 dp in the domain row). The bar takes 3dp, and the title
    // box fills the rest.
    Column(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .padding(horizontal = 4.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(3.dp))
                    .background(MaterialTheme.colorScheme.onSurface.copy(alpha = alpha))
            )
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            // Active tabs show a bold title. Long titles wrap to at most two lines to fit the
            // fixed tab height.
            Text(
                text = title,
                fontSize = 14.sp,
                fontWeight = if (active) FontWeight.Bold else FontWeight.Normal,
                maxLines = 2
            )
        }
    }
}
