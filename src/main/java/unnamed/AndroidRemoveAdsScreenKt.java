/*
 * Builds the remove-ads purchase dialog. androidRemoveAdsScreen reads a FetchResult from
 * BillingViewModel.getUiState and passes it to removeAdsContent, which shows a progress indicator
 * while loading, billingItemList on success or billingErrorContent on failure, followed by a
 * Cancel button and a Pay button. An item picked in billingItem travels up through
 * billingItemList's purchaseAction into a selection held by removeAdsContent. The Pay button reads
 * that selection and calls onPurchase, which launches the purchase with the supplied Activity and
 * then dismisses the dialog. Every drawing method here takes the same $composer and $changed
 * arguments, and the static ...Wrapper and invoke... helpers are what the lambdas call to re-enter
 * those methods with captured values.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Has no fields. The only state shared between passes is the objects read back through
 * $composer.f() in the methods below.
 */
public abstract class AndroidRemoveAdsScreenKt {
   /**
    * Runs when a row in billingItemList is tapped. It first stores item as the list's own
    * selection, which each row compares against through uy4.b to compute isSelected. It then
    * forwards item to purchaseAction, which in removeAdsContent stores the parent selection that
    * the Pay button uses. The clicked argument is ignored, so the item is always the one captured
    * when the lambda was built.
    */
   public static final g0a onBillingItemSelected(PurchaseRequest item, v14 purchaseAction, a96 selectedItemState, PurchaseRequest clicked) {
      setListSelection(selectedItemState, item);
      purchaseAction.invoke(item);
      return g0a.a;
   }

   /**
    * Shows what the user already owns. The label reads "In use: permanent removal" for a
    * OneTimePurchase and "In use" for a SubscriptionPurchase. A "View details" button appears only
    * for subscriptions, and an "Order number" row appears only when getOrderId is non-null.
    */
   public static final void purchaseItem(PurchaseInfo subscription, Function0 onClickManage, pq1 $composer, int $changed) {
      int $dirty = $changed;
      $composer = $composer.o(1951440270);
      // $dirty holds a three-bit group per parameter: subscription uses mask 6 (codes 4 or 2) and
      // onClickManage uses mask 48 (codes 32 or 16). A group is filled from $composer.k only when
      // the caller left that group zero in $changed.
      if(($changed & 6) == 0) {
         $dirty = ($composer.k(subscription)?4:2) | $changed;
      }

      if(($changed & 48) == 0) {
         $dirty |= $composer.k(onClickManage)?32:16;
      }

      // Mask 19 is 16|2|1 and 18 is 16|2, so the first flag is false only when both groups hold
      // the low code and bit 1 is clear. For example, $dirty 18 gives false and 22 gives true.
      // When D returns false, the else branch calls $composer.B() instead of drawing.
      if($composer.D(($dirty & 19) != 18, $dirty & 1)) {
         if(uq1.j()) {
            uq1.m(1951440270, $dirty, -1, "com.example.app.feature.removeads.PurchaseItem (AndroidRemoveAdsScreen.kt:240)");
         }

         f36.a modifierCompanion = f36.a_4;
         dz arrangement = dz.a;
         dz.n top = arrangement.h();
         cc.a alignment = cc.a_4;
         // The steps from the policy down to the last r1a.e call repeat for every layout node in
         // this file. A policy, key hash, locals and modifier are computed, $composer.t() is
         // checked, x(factory) or I() runs depending on l(), and the four values are written
         // through r1a using node's keys in the same order each time.
         eu5 columnPolicy = jh1.a(top, alignment.k(), $composer, 0);
         int columnKeyHash = Long.hashCode(kp1.b($composer, 0));
         ur1 columnLocals = $composer.G();
         f36 columnModifier = oq1.e($composer, modifierCompanion);
         hq1.a node = hq1.J;
         Function0 columnFactory = node.b();
         if($composer.t() == null) {
            kp1.d();
         }

         // Every $composer.q() in this file is matched by a later $composer.R(), innermost first.
         // Here the row opened below is closed before this column is closed.
         $composer.q();
         if($composer.l()) {
            $composer.x(columnFactory);
         } else {
            $composer.I();
         }

         pq1 columnUpdater = r1a.b($composer);
         r1a.e(columnUpdater, columnPolicy, node.d());
         r1a.e(columnUpdater, columnLocals, node.f());
         r1a.e(columnUpdater, columnKeyHash, node.c());
         r1a.d(columnUpdater, node.a());
         r1a.e(columnUpdater, columnModifier, node.e());
         nh1 columnScope = nh1.a;
         cc.c centerVertically = alignment.i();
         eu5 rowPolicy = ys7.b(arrangement.g(), centerVertically, $composer, 48);
         int rowKeyHash = Long.hashCode(kp1.b($composer, 0));
         ur1 rowLocals = $composer.G();
         f36 rowModifier = oq1.e($composer, modifierCompanion);
         Function0 rowFactory = node.b();
         if($composer.t() == null) {
            kp1.d();
         }

         $composer.q();
         if($composer.l()) {
            $composer.x(rowFactory);
         } else {
            $composer.I();
         }

         pq1 rowUpdater = r1a.b($composer);
         r1a.e(rowUpdater, rowPolicy, node.d());
         r1a.e(rowUpdater, rowLocals, node.f());
         r1a.e(rowUpdater, rowKeyHash, node.c());
         r1a.d(rowUpdater, node.a());
         r1a.e(rowUpdater, rowModifier, node.e());
         ct7 rowScope = ct7.a;
         f36 labelModifier = jn6.o(modifierCompanion, kw2.n(16.0F), 0.0F, 2, null);
         String label;
         // Only the two PurchaseInfo subtypes produce a label. The Korean strings are the
         // user-visible texts.
         if(subscription instanceof PurchaseInfo.OneTimePurchase) {
            label = "사용중: 영구 제거";
         } else {
            // Any other PurchaseInfo subtype calls vy1.a and returns before anything else is
            // drawn.
            if(!(subscription instanceof PurchaseInfo.SubscriptionPurchase)) {
               vy1.a();
               return;
            }

            label = "사용중";
         }

         jo8 theme = jo8.a;
         int themeStable = jo8.b;
         UiComponents.styledText(label, labelModifier, 0L, theme.d($composer, themeStable).o().l(), null, ix3.b.b(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 196656, 0, 131028);
         // Each branch, even the empty one, is bracketed by $composer.U with its own key and a J()
         // call.
         if(subscription instanceof PurchaseInfo.SubscriptionPurchase) {
            $composer.U(863055255);
            // $dirty & 112 keeps the group of onClickManage, which lines up with textButton's
            // second parameter. The constant 3078 is ORed in for the other arguments.
            UiComponents.textButton("자세히 보기", onClickManage, false, pm9.h(13), null, $composer, $dirty & 112 | 3078, 20);
            $composer.J();
         } else {
            $composer.U(863214254);
            $composer.J();
         }

         // Closes the label row opened above, so the order row below sits under it in the column.
         $composer.R();
         String orderId = subscription.getOrderId();
         // A null order id emits only an empty U/J group, and no order row is drawn.
         if(orderId == null) {
            $composer.U(2035670048);
            $composer.J();
         } else {
            $composer.U(2035670049);
            cc.c orderCenterVertically = alignment.i();
            eu5 orderPolicy = ys7.b(arrangement.g(), orderCenterVertically, $composer, 48);
            int orderKeyHash = Long.hashCode(kp1.b($composer, 0));
            ur1 orderLocals = $composer.G();
            f36 orderModifier = oq1.e($composer, modifierCompanion);
            Function0 orderFactory = node.b();
            if($composer.t() == null) {
               kp1.d();
            }

            $composer.q();
            if($composer.l()) {
               $composer.x(orderFactory);
            } else {
               $composer.I();
            }

            pq1 orderUpdater = r1a.b($composer);
            r1a.e(orderUpdater, orderPolicy, node.d());
            r1a.e(orderUpdater, orderLocals, node.f());
            r1a.e(orderUpdater, orderKeyHash, node.c());
            r1a.d(orderUpdater, node.a());
            r1a.e(orderUpdater, orderModifier, node.e());
            UiComponents.styledText("주문번호", jn6.o(modifierCompanion, kw2.n(16.0F), 0.0F, 2, null), 0L, theme.d($composer, themeStable).n().l(), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 54, 0, 131060);
            // The order id is drawn through a lambda that calls invokeStatusText with the captured
            // orderId, so StatusText renders it to the right of the label.
            u78.m(null, cm1.d(-696658147, true, (j24) (composer, changed) -> invokeStatusText(orderId, (pq1) composer, (Integer) changed), $composer, 54), $composer, 48, 1);
            $composer.R();
            g0a unit = g0a.a;
            $composer.J();
         }

         // Closes the outer column.
         $composer.R();
         if(uq1.j()) {
            uq1.l();
         }
      } else {
         $composer.B();
      }

      // When $composer.w() returns an object, it receives a lambda that calls PurchaseItemWrapper
      // with the same subscription, onClickManage and original $changed. That wrapper re-enters
      // purchaseItem. The lambda passes along the captured $changed rather than its own changed
      // argument.
      a28 endRestartGroup = $composer.w();
      if(endRestartGroup != null) {
         endRestartGroup.a((composer, changed) -> PurchaseItemWrapper(subscription, onClickManage, $changed, (pq1) composer, (Integer) changed));
      }
   }

   /**
    * Draws subTitle as one styled text and returns g0a.a so it can serve as a lambda body. With
    * mask 3, the draw is skipped (B() is called instead) only when $changed has bit 2 set and bit
    * 1 clear.
    */
   public static final g0a StatusText(String subTitle, pq1 $composer, int $changed) {
      if($composer.D(($changed & 3) != 2, $changed & 1)) {
         if(uq1.j()) {
            uq1.m(-696658147, $changed, -1, "com.example.app.feature.removeads.PurchaseItem.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AndroidRemoveAdsScreen.kt:275)");
         }

         UiComponents.styledText(subTitle, null, 0L, jo8.a.d($composer, jo8.b).n().l(), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131062);
         if(uq1.j()) {
            uq1.l();
         }
      } else {
         $composer.B();
      }

      return g0a.a;
   }

   /**
    * Draws one selectable row: a radio button followed by the item's title, with the whole row
    * clickable. The four parameter groups use masks 6, 48, 384 and 3072. The two booleans are
    * checked with $composer.c, and the objects are checked with $composer.k.
    */
   public static final void billingItem(PurchaseRequest purchaseRequest, boolean isSelected, boolean isEnabled, v14 onSelected, pq1 $composer, int $changed) {
      int $dirty = $changed;
      $composer = $composer.o(1094431401);
      if(($changed & 6) == 0) {
         $dirty = ($composer.k(purchaseRequest)?4:2) | $changed;
      }

      if(($changed & 48) == 0) {
         $dirty |= $composer.c(isSelected)?32:16;
      }

      if(($changed & 384) == 0) {
         $dirty |= $composer.c(isEnabled)?256:128;
      }

      if(($changed & 3072) == 0) {
         $dirty |= $composer.k(onSelected)?2048:1024;
      }

      // Mask 1171 is 1024|128|16|2|1 and 1170 is the same minus bit 1, so drawing is skipped only
      // when all four groups hold their low codes and bit 1 is clear.
      if($composer.D(($dirty & 1171) != 1170, $dirty & 1)) {
         if(uq1.j()) {
            uq1.m(1094431401, $dirty, -1, "com.example.app.feature.removeads.UiBillingItem (AndroidRemoveAdsScreen.kt:208)");
         }

         f36.a modifierCompanion = f36.a_4;
         f36 sizedModifier = fj8.h(fj8.g(modifierCompanion, 0.0F, 1, null), kw2.n(46.0F));
         jo8 theme = jo8.a;
         int themeStable = jo8.b;
         f36 clippedModifier = v91.a(sizedModifier, theme.c($composer, themeStable).f());
         ur7 role = ur7.j(ur7.b.f());
         // The group of onSelected (mask 7168) equals 2048 when $composer.k(onSelected) returned
         // true during this call. The onClick lambda captures both onSelected and purchaseRequest,
         // so it is rebuilt and stored with K when either is flagged, or when nothing has been
         // stored yet.
         boolean callbackChanged = ($dirty & 7168) == 2048;
         boolean invalid = $composer.k(purchaseRequest) | callbackChanged;
         Object onClick = $composer.f();
         if(invalid || onClick == pq1.a_4.a()) {
            onClick = (Function0) () -> selectBillingItem(onSelected, purchaseRequest);
            $composer.K(onClick);
         }

         // The row modifier receives isSelected, role and onClick through s68.d, so a tap anywhere
         // on the row, not just on the radio button, reaches selectBillingItem.
         f36 rowModifier = jn6.o(s68.d(clippedModifier, isSelected, false, role, null, (Function0) onClick, 10, null), kw2.n(16.0F), 0.0F, 2, null);
         cc.c centerVertically = cc.a_4.i();
         eu5 rowPolicy = ys7.b(dz.a.g(), centerVertically, $composer, 48);
         int rowKeyHash = Long.hashCode(kp1.b($composer, 0));
         ur1 rowLocals = $composer.G();
         f36 materializedModifier = oq1.e($composer, rowModifier);
         hq1.a node = hq1.J;
         Function0 rowFactory = node.b();
         if($composer.t() == null) {
            kp1.d();
         }

         $composer.q();
         if($composer.l()) {
            $composer.x(rowFactory);
         } else {
            $composer.I();
         }

         pq1 rowUpdater = r1a.b($composer);
         r1a.e(rowUpdater, rowPolicy, node.d());
         r1a.e(rowUpdater, rowLocals, node.f());
         r1a.e(rowUpdater, rowKeyHash, node.c());
         r1a.d(rowUpdater, node.a());
         r1a.e(rowUpdater, materializedModifier, node.e());
         ct7 rowScope = ct7.a;
         // $dirty << 3 & 7168 moves the group of isEnabled (mask 896) up into radioButton's fourth
         // slot, and $dirty >> 3 & 14 moves the group of isSelected (mask 112) down into its first
         // slot. For example, code 256 becomes 2048 and code 32 becomes 4; 48 is ORed in as a
         // constant.
         UiComponents.radioButton(isSelected, null, null, isEnabled, null, $composer, $dirty << 3 & 7168 | ($dirty >> 3 & 14 | 48), 20);
         f36 titleModifier = jn6.q(modifierCompanion, kw2.n(16.0F), 0.0F, 0.0F, 0.0F, 14, null);
         String title = purchaseRequest.getTitle();
         long titleColor;
         // A disabled row keeps the same theme color but passes it through qc1.a with 0.3F. Both
         // branches end at the single J() below.
         if(isEnabled) {
            $composer.U(1387659913);
            titleColor = theme.a($composer, themeStable).s();
         } else {
            $composer.U(1387660914);
            titleColor = qc1.a(theme.a($composer, themeStable).s(), 0.3F);
         }

         $composer.J();
         UiComponents.styledText(title, titleModifier, titleColor, theme.d($composer, themeStable).p().l(), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 48, 0, 131056);
         $composer.R();
         if(uq1.j()) {
            uq1.l();
         }
      } else {
         $composer.B();
      }

      a28 endRestartGroup = $composer.w();
      if(endRestartGroup != null) {
         endRestartGroup.a((composer, changed) -> BillingItemWrapper(purchaseRequest, isSelected, isEnabled, onSelected, $changed, (pq1) composer, (Integer) changed));
      }
   }

   /**
    * Body of a row's onClick. It hands the row's own purchaseRequest to onSelected, which in
    * billingItemList is the lambda calling onBillingItemSelected.
    */
   public static final g0a selectBillingItem(v14 onSelected, PurchaseRequest purchaseRequest) {
      onSelected.invoke(purchaseRequest);
      return g0a.a;
   }

   /**
    * Called by removeAdsContent's w() lambda. It replays the captured arguments and $default, and
    * gives $changed | 1 to ki7.a. The changed parameter is not read.
    */
   public static g0a RemoveAdsContentWrapper(FetchResult uiState, Function0 onCancel, v14 onPurchase, f36 modifier, int $changed, int $default, pq1 composer, int changed) {
      removeAdsContent(uiState, onCancel, onPurchase, modifier, composer, ki7.a($changed | 1), $default);
      return g0a.a;
   }

   /**
    * Re-entry for billingErrorContent, built the same way as RemoveAdsContentWrapper.
    */
   public static g0a BillingErrorContentWrapper(String message, Integer code, String detail, f36 modifier, int $changed, int $default, pq1 composer, int changed) {
      billingErrorContent(message, code, detail, modifier, composer, ki7.a($changed | 1), $default);
      return g0a.a;
   }

   /**
    * Re-entry for billingItemList, built the same way as RemoveAdsContentWrapper.
    */
   public static g0a BillingItemListWrapper(List purchases, PurchaseInfo subscription, v14 purchaseAction, f36 modifier, int $changed, int $default, pq1 composer, int changed) {
      billingItemList(purchases, subscription, purchaseAction, modifier, composer, ki7.a($changed | 1), $default);
      return g0a.a;
   }

   /**
    * Target of the order-row lambda in purchaseItem; it forwards to StatusText unchanged.
    */
   public static g0a invokeStatusText(String subTitle, pq1 composer, int changed) {
      return StatusText(subTitle, composer, changed);
   }

   /**
    * Target of each row's onSelected lambda in billingItemList.
    */
   public static g0a invokeBillingItemSelected(PurchaseRequest item, v14 purchaseAction, a96 selectedItemState, PurchaseRequest clicked) {
      return onBillingItemSelected(item, purchaseAction, selectedItemState, clicked);
   }

   /**
    * Re-entry for purchaseItem. It has no $default because purchaseItem has no optional parameter.
    */
   public static g0a PurchaseItemWrapper(PurchaseInfo subscription, Function0 onClickManage, int $changed, pq1 composer, int changed) {
      purchaseItem(subscription, onClickManage, composer, ki7.a($changed | 1));
      return g0a.a;
   }

   /**
    * Re-entry for billingItem with the captured values and $changed | 1.
    */
   public static g0a BillingItemWrapper(PurchaseRequest purchaseRequest, boolean isSelected, boolean isEnabled, v14 onSelected, int $changed, pq1 composer, int changed) {
      billingItem(purchaseRequest, isSelected, isEnabled, onSelected, composer, ki7.a($changed | 1));
      return g0a.a;
   }

   /**
    * Target of removeAdsContent's onSelect lambda. It writes the picked item into the parent
    * selection that the Pay button reads.
    */
   public static g0a invokeUpdateSelectedItem(a96 selectedItemState, PurchaseRequest item) {
      return updateSelectedItem(selectedItemState, item);
   }

   /**
    * Target of the onPurchase lambda built in androidRemoveAdsScreen.
    */
   public static g0a invokePurchaseAndDismiss(BillingViewModel billingViewModel, Function0 activityProvider, Function0 onDismiss, PurchaseRequest item) {
      return purchaseAndDismiss(billingViewModel, activityProvider, onDismiss, item);
   }

   /**
    * Re-entry for androidRemoveAdsScreen.
    */
   public static g0a AndroidRemoveAdsScreenWrapper(BillingViewModel billingViewModel, Function0 onDismiss, Function0 activityProvider, int $changed, pq1 composer, int changed) {
      androidRemoveAdsScreen(billingViewModel, onDismiss, activityProvider, composer, ki7.a($changed | 1));
      return g0a.a;
   }

   /**
    * Lays out the dialog body for one FetchResult and owns the selection that the Pay button acts
    * on. Setting bit 8 in $default means modifier was not supplied: its group is then forced to
    * 3072, and the value is replaced by f36.a_4 once the body runs. A null passed together with
    * $default 8, as androidRemoveAdsScreen does, is therefore never used.
    */
   public static final void removeAdsContent(FetchResult uiState, Function0 onCancel, v14 onPurchase, f36 modifier, pq1 $composer, int $changed, int $default) {
      int $dirty = $changed;
      $composer = $composer.o(1891834097);
      if(($changed & 6) == 0) {
         $dirty = ($composer.k(uiState)?4:2) | $changed;
      }

      if(($changed & 48) == 0) {
         $dirty |= $composer.k(onCancel)?32:16;
      }

      if(($changed & 384) == 0) {
         $dirty |= $composer.k(onPurchase)?256:128;
      }

      // When the modifier was supplied, its group is filled from $composer.T unless $changed
      // already carries one.
      int modifierDefault = $default & 8;
      f36 contentModifier;
      if(modifierDefault != 0) {
         $dirty |= 3072;
         contentModifier = modifier;
      } else if(($changed & 3072) == 0) {
         contentModifier = modifier;
         $dirty |= $composer.T(modifier)?2048:1024;
      } else {
         contentModifier = modifier;
      }

      // Uses the same 1171/1170 mask as billingItem, now covering uiState, onCancel, onPurchase
      // and modifier.
      if($composer.D(($dirty & 1171) != 1170, $dirty & 1)) {
         if(modifierDefault != 0) {
            contentModifier = f36.a_4;
         }

         if(uq1.j()) {
            uq1.m(1891834097, $dirty, -1, "com.example.app.feature.removeads.AndroidRemoveAdsScreen (AndroidRemoveAdsScreen.kt:70)");
         }

         f36.a modifierCompanion = f36.a_4;
         f36 dialogModifier = UiComponents.dialogModifier(modifierCompanion, $composer, 6);
         dz arrangement = dz.a;
         dz.n top = arrangement.h();
         cc.a alignment = cc.a_4;
         eu5 columnPolicy = jh1.a(top, alignment.k(), $composer, 0);
         int columnKeyHash = Long.hashCode(kp1.b($composer, 0));
         ur1 columnLocals = $composer.G();
         f36 columnModifier = oq1.e($composer, dialogModifier);
         hq1.a node = hq1.J;
         Function0 columnFactory = node.b();
         if($composer.t() == null) {
            kp1.d();
         }

         $composer.q();
         if($composer.l()) {
            $composer.x(columnFactory);
         } else {
            $composer.I();
         }

         pq1 columnUpdater = r1a.b($composer);
         r1a.e(columnUpdater, columnPolicy, node.d());
         r1a.e(columnUpdater, columnLocals, node.f());
         r1a.e(columnUpdater, columnKeyHash, node.c());
         r1a.d(columnUpdater, node.a());
         r1a.e(columnUpdater, columnModifier, node.e());
         nh1 columnScope = nh1.a;
         // The selection object is created from pq8.i(null, ...) only when $composer.f() returns
         // pq1.a_4.a(), then stored with K, so later passes read back the same a96.
         // getSelectedItem reads it for the Pay button, and updateSelectedItem writes it.
         Object rememberedState = $composer.f();
         pq1.a composerCompanion = pq1.a_4;
         if(rememberedState == composerCompanion.a()) {
            rememberedState = pq8.i(null, null, 2, null);
            $composer.K(rememberedState);
         }

         a96 selectedItemState = (a96) rememberedState;
         f36 boxModifier = fj8.j(fj8.g(modifierCompanion, 0.0F, 1, null), kw2.n(120.0F), 0.0F, 2, null);
         eu5 boxPolicy = vv0.h(alignment.e(), false);
         int boxKeyHash = Long.hashCode(kp1.b($composer, 0));
         ur1 boxLocals = $composer.G();
         f36 materializedBoxModifier = oq1.e($composer, boxModifier);
         Function0 boxFactory = node.b();
         if($composer.t() == null) {
            kp1.d();
         }

         $composer.q();
         if($composer.l()) {
            $composer.x(boxFactory);
         } else {
            $composer.I();
         }

         pq1 boxUpdater = r1a.b($composer);
         r1a.e(boxUpdater, boxPolicy, node.d());
         r1a.e(boxUpdater, boxLocals, node.f());
         r1a.e(boxUpdater, boxKeyHash, node.c());
         r1a.d(boxUpdater, node.a());
         r1a.e(boxUpdater, materializedBoxModifier, node.e());
         dw0 boxScope = dw0.a;
         // Picks one of three bodies by the type of uiState: a progress indicator for
         // FetchLoading, the item list for FetchSuccess, or the error text for FetchFailure.
         if(uy4.b(uiState, FetchResult.FetchLoading.INSTANCE)) {
            $composer.U(759780142);
            UiComponents.circularProgressIndicator(null, 0L, 0.0F, $composer, 0, 7);
            $composer.J();
         } else if(uiState instanceof FetchResult.FetchSuccess) {
            $composer.U(759921099);
            FetchResult.FetchSuccess success = (FetchResult.FetchSuccess) uiState;
            List purchases = success.getPurchases();
            // The current purchase comes from success.getSelected() through mc1.p0.
            // billingItemList treats a non-null value as already owned and disables every row.
            PurchaseInfo subscription = (PurchaseInfo) mc1.p0(success.getSelected());
            // This lambda is built only when nothing has been stored yet, because the only thing
            // it captures, selectedItemState, is the same remembered object on every pass.
            Object onSelect = $composer.f();
            if(onSelect == composerCompanion.a()) {
               onSelect = (v14) item -> invokeUpdateSelectedItem(selectedItemState, (PurchaseRequest) item);
               $composer.K(onSelect);
            }

            // $dirty & 7168 forwards the modifier group into billingItemList's fourth slot, with
            // 384 ORed in for purchaseAction.
            billingItemList(purchases, subscription, (v14) onSelect, contentModifier, $composer, $dirty & 7168 | 384, 0);
            $composer.J();
         } else {
            // A FetchResult of any other subtype emits an empty group, calls vy1.a and returns
            // before the button row is drawn.
            if(!(uiState instanceof FetchResult.FetchFailure)) {
               $composer.U(-806775682);
               $composer.J();
               vy1.a();
               return;
            }

            $composer.U(760585584);
            FetchResult.FetchFailure failure = (FetchResult.FetchFailure) uiState;
            // The failure's message, code and detail are passed through as-is. billingErrorContent
            // decides which of them to show.
            billingErrorContent(failure.getMessage(), failure.getCode(), failure.getDetail(), contentModifier, $composer, $dirty & 7168, 0);
            $composer.J();
         }

         // Closes the content box opened above, so the button row sits below it in the column.
         $composer.R();
         f36 buttonRowModifier = jn6.n(fj8.v(fj8.g(modifierCompanion, 0.0F, 1, null), null, false, 3, null), kw2.n(16.0F), kw2.n(8.0F));
         eu5 rowPolicy = ys7.b(arrangement.d(), alignment.l(), $composer, 6);
         int rowKeyHash = Long.hashCode(kp1.b($composer, 0));
         ur1 rowLocals = $composer.G();
         f36 materializedRowModifier = oq1.e($composer, buttonRowModifier);
         Function0 rowFactory = node.b();
         if($composer.t() == null) {
            kp1.d();
         }

         $composer.q();
         if($composer.l()) {
            $composer.x(rowFactory);
         } else {
            $composer.I();
         }

         pq1 rowUpdater = r1a.b($composer);
         r1a.e(rowUpdater, rowPolicy, node.d());
         r1a.e(rowUpdater, rowLocals, node.f());
         r1a.e(rowUpdater, rowKeyHash, node.c());
         r1a.d(rowUpdater, node.a());
         r1a.e(rowUpdater, materializedRowModifier, node.e());
         ks8.a(bt7.b(ct7.a, modifierCompanion, 1.0F, false, 2, null), $composer, 0);
         // Cancel calls onCancel directly. In androidRemoveAdsScreen that is onDismiss.
         UiComponents.textButton("취소", onCancel, false, 0L, null, $composer, $dirty & 112 | 6, 28);
         // Purchasing is possible only when nothing is owned yet and an item is selected.
         boolean progress = uiState instanceof FetchResult.FetchSuccess && ((FetchResult.FetchSuccess) uiState).getSelected().isEmpty() && getSelectedItem(selectedItemState) != null;
         // The group of onPurchase (mask 896) equals 256 when $composer.k(onPurchase) was true.
         // selectedItemState never changes, so only onPurchase or an empty slot causes the confirm
         // lambda to be rebuilt.
         boolean purchaseChanged = ($dirty & 896) == 256;
         Object onConfirm = $composer.f();
         if(purchaseChanged || onConfirm == composerCompanion.a()) {
            onConfirm = (Function0) () -> confirmSelection(onPurchase, selectedItemState);
            $composer.K(onConfirm);
         }

         // Pay is enabled by progress. For example, with a FetchSuccess whose getSelected() is
         // empty and item A chosen, progress is true and a click ends in onPurchase(A). If A is
         // owned, getSelected() is not empty and the button stays disabled.
         UiComponents.textButton("결제", (Function0) onConfirm, progress, 0L, null, $composer, 6, 24);
         // Closes the button row and then the outer column, in that order.
         $composer.R();
         $composer.R();
         if(uq1.j()) {
            uq1.l();
         }
      } else {
         $composer.B();
      }

      // contentModifier is reassigned above, so Java needs this effectively final copy before the
      // lambda can capture it.
      a28 endRestartGroup = $composer.w();
      if(endRestartGroup != null) {
         f36 scopeModifier = contentModifier;
         endRestartGroup.a((composer, changed) -> RemoveAdsContentWrapper(uiState, onCancel, onPurchase, scopeModifier, $changed, $default, (pq1) composer, (Integer) changed));
      }
   }

   /**
    * Entry point for the screen. It reads the view model's state, builds the purchase callback and
    * leaves all layout to removeAdsContent, with onDismiss doubling as the Cancel action. Mask 147
    * is 128|16|2|1, so drawing is skipped only when all three groups hold their low codes and bit
    * 1 is clear.
    */
   public static final void androidRemoveAdsScreen(BillingViewModel billingViewModel, Function0 onDismiss, Function0 activityProvider, pq1 $composer, int $changed) {
      $composer = $composer.o(1775767827);
      int $dirty;
      if(($changed & 6) == 0) {
         $dirty = ($composer.k(billingViewModel)?4:2) | $changed;
      } else {
         $dirty = $changed;
      }

      if(($changed & 48) == 0) {
         $dirty |= $composer.k(onDismiss)?32:16;
      }

      if(($changed & 384) == 0) {
         $dirty |= $composer.k(activityProvider)?256:128;
      }

      if($composer.D(($dirty & 147) != 146, $dirty & 1)) {
         if(uq1.j()) {
            uq1.m(1775767827, $dirty, -1, "com.example.app.feature.removeads.AndroidRemoveAdsScreen (AndroidRemoveAdsScreen.kt:51)");
         }

         // The object from getUiState() is passed to pq8.b, and its current value is unwrapped
         // into a FetchResult on every pass.
         FetchResult uiState = unwrapUiState(pq8.b(billingViewModel.getUiState(), null, $composer, 0, 1));
         // The onPurchase lambda captures billingViewModel, activityProvider (group 896, code 256)
         // and onDismiss (group 112, code 32). It is rebuilt when any of the three is flagged.
         boolean invalid = $composer.k(billingViewModel) | ($dirty & 896) == 256;
         int dismissDirty = $dirty & 112;
         invalid |= dismissDirty == 32;
         Object onPurchase = $composer.f();
         if(invalid || onPurchase == pq1.a_4.a()) {
            onPurchase = (v14) item -> invokePurchaseAndDismiss(billingViewModel, activityProvider, onDismiss, (PurchaseRequest) item);
            $composer.K(onPurchase);
         }

         // dismissDirty passes the group of onDismiss into the onCancel slot, and $default 8 marks
         // modifier as omitted, so the null is replaced by f36.a_4.
         removeAdsContent(uiState, onDismiss, (v14) onPurchase, null, $composer, dismissDirty, 8);
         if(uq1.j()) {
            uq1.l();
         }
      } else {
         $composer.B();
      }

      a28 endRestartGroup = $composer.w();
      if(endRestartGroup != null) {
         endRestartGroup.a((composer, changed) -> AndroidRemoveAdsScreenWrapper(billingViewModel, onDismiss, activityProvider, $changed, (pq1) composer, (Integer) changed));
      }
   }

   /**
    * Casts the held value to FetchResult. A value of another type would throw ClassCastException.
    */
   public static final FetchResult unwrapUiState(iv8 uiState) {
      return (FetchResult) uiState.getValue();
   }

   /**
    * The Activity is fetched from activityProvider when the purchase is made, not when the
    * callback is built. onDismiss runs as soon as launchPurchase returns, and a non-Activity
    * result throws ClassCastException before the launch.
    */
   public static final g0a purchaseAndDismiss(BillingViewModel billingViewModel, Function0 activityProvider, Function0 onDismiss, PurchaseRequest item) {
      billingViewModel.launchPurchase((Activity) activityProvider.invoke(), item);
      onDismiss.invoke();
      return g0a.a;
   }

   /**
    * Reads removeAdsContent's selection. It is null until a row is picked, given the null it was
    * created from.
    */
   public static final PurchaseRequest getSelectedItem(a96 selectedItemState) {
      return (PurchaseRequest) selectedItemState.getValue();
   }

   /**
    * Writes removeAdsContent's selection. It is called only through updateSelectedItem.
    */
   public static final void setSelectedItem(a96 selectedItemState, PurchaseRequest item) {
      selectedItemState.setValue(item);
   }

   public static final g0a updateSelectedItem(a96 selectedItemState, PurchaseRequest item) {
      setSelectedItem(selectedItemState, item);
      return g0a.a;
   }

   /**
    * Reads the selection at click time. With nothing chosen, it returns without calling
    * onPurchase.
    */
   public static final g0a confirmSelection(v14 onPurchase, a96 selectedItemState) {
      PurchaseRequest selected = getSelectedItem(selectedItemState);
      if(selected != null) {
         onPurchase.invoke(selected);
      }

      return g0a.a;
   }

   /**
    * Shows a centred failure message, then an optional "Error code: N" line, an optional "Error
    * detail: ..." line, and a fixed hint to check the network and restart the Play Store app.
    * Unlike the other methods, this one fills each parameter group from $composer.T.
    */
   public static final void billingErrorContent(String message, Integer code, String detail, f36 modifier, pq1 $composer, int $changed, int $default) {
      String shownDetail = detail;
      int $dirty = $changed;
      $composer = $composer.o(1696692752);
      if(($changed & 6) == 0) {
         $dirty = ($composer.T(message)?4:2) | $changed;
      }

      if(($changed & 48) == 0) {
         $dirty |= $composer.T(code)?32:16;
      }

      if(($changed & 384) == 0) {
         $dirty |= $composer.T(detail)?256:128;
      }

      int modifierDefault = $default & 8;
      f36 contentModifier;
      if(modifierDefault != 0) {
         $dirty |= 3072;
         contentModifier = modifier;
      } else if(($changed & 3072) == 0) {
         contentModifier = modifier;
         $dirty |= $composer.T(modifier)?2048:1024;
      } else {
         contentModifier = modifier;
      }

      if($composer.D(($dirty & 1171) != 1170, $dirty & 1)) {
         if(modifierDefault != 0) {
            contentModifier = f36.a_4;
         }

         if(uq1.j()) {
            uq1.m(1696692752, $dirty, -1, "com.example.app.feature.removeads.BillingErrorContent (AndroidRemoveAdsScreen.kt:291)");
         }

         f36 paddedModifier = jn6.o(fj8.g(contentModifier, 0.0F, 1, null), kw2.n(16.0F), 0.0F, 2, null);
         cc.b centerHorizontally = cc.a_4.g();
         eu5 columnPolicy = jh1.a(dz.a.h(), centerHorizontally, $composer, 48);
         int columnKeyHash = Long.hashCode(kp1.b($composer, 0));
         ur1 columnLocals = $composer.G();
         f36 columnModifier = oq1.e($composer, paddedModifier);
         hq1.a node = hq1.J;
         Function0 columnFactory = node.b();
         if($composer.t() == null) {
            kp1.d();
         }

         $composer.q();
         if($composer.l()) {
            $composer.x(columnFactory);
         } else {
            $composer.I();
         }

         pq1 columnUpdater = r1a.b($composer);
         r1a.e(columnUpdater, columnPolicy, node.d());
         r1a.e(columnUpdater, columnLocals, node.f());
         r1a.e(columnUpdater, columnKeyHash, node.c());
         r1a.d(columnUpdater, node.a());
         r1a.e(columnUpdater, columnModifier, node.e());
         nh1 columnScope = nh1.a;
         f36.a modifierCompanion = f36.a_4;
         ks8.a(fj8.h(modifierCompanion, kw2.n(8.0F)), $composer, 6);
         jo8 theme = jo8.a;
         int themeStable = jo8.b;
         long messageSize = theme.d($composer, themeStable).o().l();
         ta9.a textAlign = ta9.b;
         // $dirty & 14 forwards message's group because message is styledText's first argument.
         UiComponents.styledText(message, null, 0L, messageSize, null, null, null, 0L, null, ta9.h(textAlign.a()), 0L, 0, false, 0, 0, null, null, $composer, $dirty & 14, 0, 130550);
         // A null code emits only an empty group. For example, code 403 yields the line "오류 코드:
         // 403", meaning "Error code: 403".
         if(code == null) {
            $composer.U(-1760666500);
            $composer.J();
         } else {
            $composer.U(-1760666499);
            int codeValue = code.intValue();
            ks8.a(fj8.h(modifierCompanion, kw2.n(8.0F)), $composer, 6);
            String codeText = "오류 코드: " + codeValue;
            long codeSize = theme.d($composer, themeStable).n().l();
            int center = textAlign.a();
            UiComponents.styledText(codeText, null, 0L, codeSize, null, ix3.b.d(), null, 0L, null, ta9.h(center), 0L, 0, false, 0, 0, null, null, $composer, 196608, 0, 130518);
            $composer.J();
         }

         // shownDetail starts as detail and is cleared when detail is null or when f29.t0 accepts
         // it, so only a detail that passes both checks is shown.
         if(detail == null || f29.t0(detail)) {
            shownDetail = null;
         }

         if(shownDetail == null) {
            $composer.U(-1760332692);
            $composer.J();
         } else {
            $composer.U(-1760332691);
            ks8.a(fj8.h(modifierCompanion, kw2.n(6.0F)), $composer, 6);
            UiComponents.styledText("오류 상세: ".concat(shownDetail), null, 0L, theme.d($composer, themeStable).n().l(), null, null, null, 0L, null, ta9.h(textAlign.a()), 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 130550);
            $composer.J();
         }

         ks8.a(fj8.h(modifierCompanion, kw2.n(12.0F)), $composer, 6);
         // The closing hint is always drawn, whatever message, code and detail were given.
         UiComponents.styledText("네트워크 상태를 확인한 뒤 다시 시도해 주세요. 문제가 계속되면 플레이 스토어 앱을 재실행한 후 다시 시도해 주세요.", null, 0L, theme.d($composer, themeStable).n().l(), null, null, null, 0L, null, ta9.h(textAlign.a()), 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 130550);
         $composer.R();
         if(uq1.j()) {
            uq1.l();
         }
      } else {
         $composer.B();
      }

      a28 endRestartGroup = $composer.w();
      if(endRestartGroup != null) {
         f36 scopeModifier = contentModifier;
         endRestartGroup.a((composer, changed) -> BillingErrorContentWrapper(message, code, detail, scopeModifier, $changed, $default, (pq1) composer, (Integer) changed));
      }
   }

   /**
    * Shows the current purchase if there is one, then one billingItem per PurchaseRequest, a
    * notice about fetch failures, and, when at least one item is a PurchaseRequestWithExtras, a
    * note that it is not charged automatically after it expires.
    */
   public static final void billingItemList(List purchases, PurchaseInfo subscription, v14 purchaseAction, f36 modifier, pq1 $composer, int $changed, int $default) {
      int $dirty = $changed;
      $composer = $composer.o(-127376618);
      if(($changed & 6) == 0) {
         $dirty = ($composer.k(purchases)?4:2) | $changed;
      }

      if(($changed & 48) == 0) {
         $dirty |= $composer.k(subscription)?32:16;
      }

      if(($changed & 384) == 0) {
         $dirty |= $composer.k(purchaseAction)?256:128;
      }

      int modifierDefault = $default & 8;
      f36 contentModifier;
      if(modifierDefault != 0) {
         $dirty |= 3072;
         contentModifier = modifier;
      } else if(($changed & 3072) == 0) {
         contentModifier = modifier;
         $dirty |= $composer.T(modifier)?2048:1024;
      } else {
         contentModifier = modifier;
      }

      if($composer.D(($dirty & 1171) != 1170, $dirty & 1)) {
         if(modifierDefault != 0) {
            contentModifier = f36.a_4;
         }

         if(uq1.j()) {
            uq1.m(-127376618, $dirty, -1, "com.example.app.feature.removeads.BillingItemList (AndroidRemoveAdsScreen.kt:147)");
         }

         f36 paddedModifier = jn6.m(fj8.g(contentModifier, 0.0F, 1, null), kw2.n(16.0F));
         dz arrangement = dz.a;
         dz.n top = arrangement.h();
         cc.a alignment = cc.a_4;
         eu5 columnPolicy = jh1.a(top, alignment.k(), $composer, 0);
         int columnKeyHash = Long.hashCode(kp1.b($composer, 0));
         ur1 columnLocals = $composer.G();
         f36 columnModifier = oq1.e($composer, paddedModifier);
         hq1.a node = hq1.J;
         Function0 columnFactory = node.b();
         if($composer.t() == null) {
            kp1.d();
         }

         $composer.q();
         if($composer.l()) {
            $composer.x(columnFactory);
         } else {
            $composer.I();
         }

         pq1 columnUpdater = r1a.b($composer);
         r1a.e(columnUpdater, columnPolicy, node.d());
         r1a.e(columnUpdater, columnLocals, node.f());
         r1a.e(columnUpdater, columnKeyHash, node.c());
         r1a.d(columnUpdater, node.a());
         r1a.e(columnUpdater, columnModifier, node.e());
         nh1 columnScope = nh1.a;
         // The Context read here is captured by onClickManage so that the "View details" button
         // can open the subscriptions page.
         Context context = (Context) $composer.A(mh.c());
         Object rememberedState = $composer.f();
         pq1.a composerCompanion = pq1.a_4;
         // This list keeps its own selection object, separate from removeAdsContent's. It drives
         // only the radio buttons, while the parent's copy is updated through purchaseAction.
         if(rememberedState == composerCompanion.a()) {
            rememberedState = pq8.i(null, null, 2, null);
            $composer.K(rememberedState);
         }

         a96 selectedItemState = (a96) rememberedState;
         if(subscription != null) {
            $composer.U(-294549198);
            boolean contextChanged = $composer.k(context);
            Object onClickManage = $composer.f();
            // onClickManage is rebuilt when the context is flagged, or when nothing has been
            // stored yet.
            if(contextChanged || onClickManage == composerCompanion.a()) {
               onClickManage = (Function0) () -> openSubscriptionSettings(context);
               $composer.K(onClickManage);
            }

            // $dirty >> 3 & 14 moves the group of subscription (mask 112) into purchaseItem's
            // first slot. For example, code 32 becomes 4.
            purchaseItem(subscription, (Function0) onClickManage, $composer, $dirty >> 3 & 14);
            f36.a modifierCompanion = f36.a_4;
            ks8.a(fj8.h(modifierCompanion, kw2.n(24.0F)), $composer, 6);
            UiComponents.divider($composer, 0);
            ks8.a(fj8.h(modifierCompanion, kw2.n(8.0F)), $composer, 6);
            $composer.J();
         } else {
            $composer.U(-293991818);
            $composer.J();
         }

         f36 listModifier = q68.b(f36.a_4);
         eu5 listPolicy = jh1.a(arrangement.h(), alignment.k(), $composer, 0);
         int listKeyHash = Long.hashCode(kp1.b($composer, 0));
         ur1 listLocals = $composer.G();
         f36 materializedListModifier = oq1.e($composer, listModifier);
         Function0 listFactory = node.b();
         if($composer.t() == null) {
            kp1.d();
         }

         $composer.q();
         if($composer.l()) {
            $composer.x(listFactory);
         } else {
            $composer.I();
         }

         pq1 listUpdater = r1a.b($composer);
         r1a.e(listUpdater, listPolicy, node.d());
         r1a.e(listUpdater, listLocals, node.f());
         r1a.e(listUpdater, listKeyHash, node.c());
         r1a.d(listUpdater, node.a());
         r1a.e(listUpdater, materializedListModifier, node.e());
         // The loop is wrapped in one U/J group, because the number of rows varies with purchases.
         $composer.U(145380713);
         // purchases is a raw List cast to PurchaseRequest elements. A different element type
         // would throw ClassCastException here.
         for(PurchaseRequest item : (List<PurchaseRequest>) purchases) {
            boolean isSelected = uy4.b(getListSelection(selectedItemState), item);
            // Items can only be chosen while nothing has been purchased yet.
            boolean isEnabled = subscription == null;
            // Each row's lambda captures item, purchaseAction and selectedItemState. It is rebuilt
            // when item is flagged or the group of purchaseAction (mask 896) equals 256.
            boolean invalid = $composer.k(item) | ($dirty & 896) == 256;
            Object onSelected = $composer.f();
            if(invalid || onSelected == pq1.a_4.a()) {
               onSelected = (v14) clicked -> invokeBillingItemSelected(item, purchaseAction, selectedItemState, (PurchaseRequest) clicked);
               $composer.K(onSelected);
            }

            // Passing 0 as $changed leaves every group of billingItem to be computed inside it.
            billingItem(item, isSelected, isEnabled, (v14) onSelected, $composer, 0);
         }

         $composer.J();
         $composer.R();
         f36 noticeModifier = jn6.n(f36.a_4, kw2.n(16.0F), kw2.n(4.0F));
         Object notice = $composer.f();
         if(notice == pq1.a_4.a()) {
            // The notice is built once with kf4.c from text containing <b> markers and stored with
            // K. It reads: if payment info cannot be fetched, clear the Play Store app's cache and
            // reboot the device.
            notice = kf4.c("* 결제 정보를 가져오지 못하는 경우, <b>플레이 스토어</b> 앱의 <b>캐시 삭제</b> 후 기기 <b>재부팅</b> 해주세요.", false, null, null, 14, null);
            $composer.K(notice);
         }

         UiComponents.annotatedText((wp) notice, noticeModifier, 0L, jo8.a.d($composer, jo8.b).o().l(), null, null, null, 0L, null, 0, 0L, null, 0, false, 0, 0, null, null, null, $composer, 54, 0, 524276);
         int timeLimitedCount;
         // Counts the items that are PurchaseRequestWithExtras. An empty list short-circuits to 0.
         if(purchases != null && purchases.isEmpty()) {
            timeLimitedCount = 0;
         } else {
            Iterator iterator = purchases.iterator();
            timeLimitedCount = 0;
            while(iterator.hasNext()) {
               // The second condition is true only if the count wraps negative after
               // Integer.MAX_VALUE matches, and only then is cc1.y called.
               if((PurchaseRequest) iterator.next() instanceof PurchaseRequest.PurchaseRequestWithExtras && ++timeLimitedCount < 0) {
                  cc1.y();
               }
            }
         }

         // For example, a list of one plain request and two PurchaseRequestWithExtras gives 2, so
         // the note is shown. With none, only an empty group is emitted.
         if(timeLimitedCount > 0) {
            $composer.U(-293239076);
            UiComponents.styledText("* 기한 만료 후 자동결제 되지 않습니다.", jn6.n(f36.a_4, kw2.n(16.0F), kw2.n(4.0F)), 0L, jo8.a.d($composer, jo8.b).n().l(), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 54, 0, 131060);
            $composer.J();
         } else {
            $composer.U(-293019658);
            $composer.J();
         }

         // Closes the outer column opened at the top of the body.
         $composer.R();
         if(uq1.j()) {
            uq1.l();
         }
      } else {
         $composer.B();
      }

      a28 endRestartGroup = $composer.w();
      if(endRestartGroup != null) {
         f36 scopeModifier = contentModifier;
         endRestartGroup.a((composer, changed) -> BillingItemListWrapper(purchases, subscription, purchaseAction, scopeModifier, $changed, $default, (pq1) composer, (Integer) changed));
      }
   }

   /**
    * Reads the list's own selection, compared against each row in the loop.
    */
   public static final PurchaseRequest getListSelection(a96 selectedItemState) {
      return (PurchaseRequest) selectedItemState.getValue();
   }

   /**
    * Writes the list's own selection. It is called from onBillingItemSelected before
    * purchaseAction.
    */
   public static final void setListSelection(a96 selectedItemState, PurchaseRequest item) {
      selectedItemState.setValue(item);
   }

   /**
    * Opens the store's subscription page for this package with an ACTION_VIEW intent. It returns
    * g0a.a whether or not an activity was started.
    */
   public static final g0a openSubscriptionSettings(Context context) {
      try {
         Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=com.example.app");
         context.startActivity(new Intent("android.intent.action.VIEW", uri));
      } catch (Exception e) {
         // No activity can open the link; nothing to do.
      }

      return g0a.a;
   }
}
