/*
 * Models two kinds of purchase, one-time and subscription, as immutable value classes that share
 * getOrderId. Both use productId and orderId for equality, hashing and display.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface PurchaseInfo {
    String getOrderId();

    /**
     * One-time purchase. It never equals a SubscriptionPurchase, even with the same ids, because
     * equals checks the concrete class.
     */
    public final class OneTimePurchase implements PurchaseInfo {
        public final String orderId;
        public final String productId;

        public OneTimePurchase(String productId, String orderId) {
            this.productId = productId;
            this.orderId = orderId;
        }

        @Override
        public String getOrderId() {
            return this.orderId;
        }

        /**
         * Compares both ids with Intrinsics.areEqual, so two null orderIds count as equal.
         */
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OneTimePurchase)) {
                return false;
            }

            OneTimePurchase other = (OneTimePurchase) o;
            if (!Intrinsics.areEqual(this.productId, other.productId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.orderId, other.orderId)) {
                return false;
            }
            return true;
        }

        
		@Override
		public int hashCode() {
            // Needs a non-null productId, while a null orderId adds 0. E.g. productId "a" and a
            // null orderId hash to 97 * 31 = 3007.
            int hashCode = this.productId.hashCode() * 31;
            String str = this.orderId;
            return hashCode + (str == null ? 0 : str.hashCode());
        }

		@Override
		public String toString() {
            // Prints as e.g. OneTime(productId=p, orderId=null).
            return "OneTime(productId=" + this.productId + ", orderId=" + this.orderId + ')';
        }
    }

    /**
     * Subscription purchase with the same value rules as OneTimePurchase; its instances only ever
     * equal other SubscriptionPurchase instances.
     */
    public final class SubscriptionPurchase implements PurchaseInfo {
        public final String orderId;
        public final String productId;

        public SubscriptionPurchase(String productId, String orderId) {
            this.productId = productId;
            this.orderId = orderId;
        }

        @Override
        public String getOrderId() {
            return this.orderId;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SubscriptionPurchase)) {
                return false;
            }

            SubscriptionPurchase other = (SubscriptionPurchase) o;
            if (!Intrinsics.areEqual(this.productId, other.productId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.orderId, other.orderId)) {
                return false;
            }
            return true;
        }

        
		@Override
		public int hashCode() {
            // Same formula as the one-time hash, so equal id pairs of the two kinds hash alike
            // even though they are not equal.
            int hashCode = this.productId.hashCode() * 31;
            String str = this.orderId;
            return hashCode + (str == null ? 0 : str.hashCode());
        }

		@Override
		public String toString() {
            // The "Subscription(" prefix is what tells the two kinds apart in logs.
            return "Subscription(productId=" + this.productId + ", orderId=" + this.orderId + ')';
        }
    }
}
