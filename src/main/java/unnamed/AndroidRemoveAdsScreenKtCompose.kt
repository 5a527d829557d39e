package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The remove-ads screen (AndroidRemoveAdsScreenKt.java, kept as first written and out of the
// build) in Kotlin: the products on offer as radio rows, the owned purchase with its order id, or
// the billing error; cancel and purchase buttons.

/** The screen over the billing view model; the purchase button launches Play's flow, then closes. */
@Composable
fun AndroidRemoveAdsScreen(
    billingViewModel: BillingViewModel,
    onDismiss: () -> Unit,
    activityProvider: () -> Any,
) {
    val uiState by billingViewModel.uiState.collectAsState()
    RemoveAdsContentWrapper(
        uiState = uiState,
        onCancel = onDismiss,
        onPurchase = { item ->
            // The activity is taken when the button is pressed.
            billingViewModel.launchPurchase(activityProvider() as Activity, item)
            onDismiss()
        },
    )
}

/** Loading, the product list or the error, above the cancel and purchase buttons. */
@Composable
fun RemoveAdsContentWrapper(
    uiState: FetchResult,
    onCancel: () -> Unit,
    onPurchase: (PurchaseRequest) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(Modifier.dialogContainer()) {
        // The selection behind the purchase button; the list keeps its own for the radio buttons.
        var selectedItem by remember { mutableStateOf<PurchaseRequest?>(null) }
        Box(Modifier.fillMaxWidth().heightIn(min = 120.dp), contentAlignment = Alignment.Center) {
            when (uiState) {
                FetchResult.FetchLoading -> CircularProgressIndicator()
                is FetchResult.FetchSuccess ->
                    BillingItemList(uiState.products, uiState.purchases.firstOrNull(), { selectedItem = it }, modifier)
                is FetchResult.FetchFailure ->
                    BillingErrorContent(uiState.message, uiState.responseCode, uiState.stackTrace, modifier)
            }
        }
        Row(
            Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.weight(1f))
            SlrComponents.textButton("취소", onCancel)
            // Purchasing is possible only when nothing is owned yet and an item is selected.
            val canPurchase = uiState is FetchResult.FetchSuccess && uiState.purchases.isEmpty() && selectedItem != null
            SlrComponents.textButton("결제", { selectedItem?.let(onPurchase) }, enabled = canPurchase)
        }
    }
}

/** The owned purchase (if any) above the products; the products can be chosen only while none is owned. */
@Composable
fun BillingItemList(
    purchases: List<PurchaseRequest>,
    subscription: PurchaseInfo?,
    purchaseAction: (PurchaseRequest) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxWidth().padding(16.dp)) {
        val context = LocalContext.current
        var listSelection by remember { mutableStateOf<PurchaseRequest?>(null) }
        if (subscription != null) {
            PurchaseItem(subscription) { openSubscriptionSettings(context) }
            Spacer(Modifier.height(24.dp))
            SlrComponents.divider()
            Spacer(Modifier.height(8.dp))
        }
        Column(Modifier.selectableGroup()) {
            purchases.forEach { item ->
                UiBillingItem(item, listSelection == item, subscription == null) {
                    listSelection = item
                    purchaseAction(item)
                }
            }
        }
        val notice = remember {
            AnnotatedString.fromHtml("* 결제 정보를 가져오지 못하는 경우, <b>플레이 스토어</b> 앱의 <b>캐시 삭제</b> 후 기기 <b>재부팅</b> 해주세요.")
        }
        SlrComponents.slrText(notice, Modifier.padding(horizontal = 16.dp, vertical = 4.dp), style = AppTheme.typography.caption)
        // Subscription phases end without renewing; the note shows when one is offered.
        if (purchases.any { it is PurchaseRequest.PurchaseRequestWithExtras }) {
            SlrComponents.styledText(
                "* 기한 만료 후 자동결제 되지 않습니다.",
                Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                style = AppTheme.typography.caption,
            )
        }
    }
}

/** One product as a radio row with its title; dimmed when disabled (something is owned). */
@Composable
fun UiBillingItem(
    purchaseRequest: PurchaseRequest,
    isSelected: Boolean,
    isEnabled: Boolean,
    onSelected: (PurchaseRequest) -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().height(46.dp).clip(AppTheme.shapes.medium)
            .selectable(selected = isSelected, role = Role.RadioButton, onClick = { onSelected(purchaseRequest) })
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = isSelected, onClick = null, enabled = isEnabled)
        val color = AppTheme.colors.onSurface
        SlrComponents.styledText(
            purchaseRequest.title,
            Modifier.padding(start = 16.dp),
            color = if (isEnabled) color else color.copy(alpha = 0.3f),
        )
    }
}

/** The owned purchase: "in use" (for good, or a subscription with its manage button) and its order id. */
@Composable
fun PurchaseItem(subscription: PurchaseInfo, onClickManage: () -> Unit) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val label = if (subscription is PurchaseInfo.OneTimePurchase) "사용중: 영구 제거" else "사용중"
            SlrComponents.styledText(label, Modifier.padding(horizontal = 16.dp), fontWeight = FontWeight.Bold)
            if (subscription is PurchaseInfo.SubscriptionPurchase) {
                SlrComponents.textButton("자세히 보기", onClickManage, fontSize = 13.sp)
            }
        }
        subscription.orderId?.let { orderId ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                SlrComponents.styledText("주문번호", Modifier.padding(horizontal = 16.dp), style = AppTheme.typography.caption)
                SelectionContainer { SlrComponents.styledText(orderId, style = AppTheme.typography.caption) }
            }
        }
    }
}

/** The billing error: its message, code and detail (each when given), and what to try. */
@Composable
fun BillingErrorContent(message: String, code: Int?, detail: String?, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(8.dp))
        SlrComponents.styledText(message, textAlign = TextAlign.Center)
        if (code != null) {
            Spacer(Modifier.height(8.dp))
            SlrComponents.styledText("오류 코드: $code", fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = AppTheme.typography.caption)
        }
        if (!detail.isNullOrBlank()) {
            Spacer(Modifier.height(6.dp))
            SlrComponents.styledText("오류 상세: $detail", textAlign = TextAlign.Center, style = AppTheme.typography.caption)
        }
        Spacer(Modifier.height(12.dp))
        SlrComponents.styledText(
            "네트워크 상태를 확인한 뒤 다시 시도해 주세요. 문제가 계속되면 플레이 스토어 앱을 재실행한 후 다시 시도해 주세요.",
            textAlign = TextAlign.Center,
            style = AppTheme.typography.caption,
        )
    }
}

/** Opens Play's subscriptions page for this app; nothing happens when no app can open it. */
private fun openSubscriptionSettings(context: Context) {
    try {
        val uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=" + context.packageName)
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (e: Exception) {
        // No activity can open the link; nothing to do.
    }
}
