package unnamed

/** Row of StateDetail.sq:getEntryOrderKey: where one content entry sits. */
data class GetEntryOrderKey(
    val pageIndex: Int,
    val commentPage: Int,
    val parentId: String,
    val orderKey: Long,
)
