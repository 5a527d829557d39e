package unnamed

/**
 * An app-wide request that the host (the launcher Activity) carries out, sent through
 * AppEventHub.INSTANCE.sendEvent.
 */
interface AppEvent {
    /** Restart the app so a changed setting takes effect. */
    data object Restart : AppEvent

    /** Write a mail to the developer. */
    data object SendMail : AppEvent

    /** Open the remove-ads purchase. */
    data object RemoveAds : AppEvent
}
