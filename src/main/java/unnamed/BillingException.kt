package unnamed

/** A Play Billing query answered with a response code other than OK; detail is its debug message. */
class BillingException(val code: Int, val detail: String?) : Exception(detail)
