/*
 * Presents a ScrollableGridState as PagingInfo. Counts and visible items are read from its layout
 * info afresh on every call, and nothing is cached.
 */
package unnamed;

public final class PageListState implements PagingInfo {
  public final ScrollableGridState pager;

  public PageListState(ScrollableGridState pager) {
    this.pager = pager;
  }

  @Override
  public int getPageCount() {
    return this.pager.getLayoutInfo().getTotalCount();
  }

  @Override
  public int getFirstItemIndex() {
    return ((LayoutItem) mc1.z0(this.pager.getLayoutInfo().getVisibleItems())).getIndex();
  }

  @Override
  public int getPageSize() {
    if (this.pager.getLayoutInfo().getVisibleItems().isEmpty()) {
      return 0;
    }
    int totalItems = PageCounts.totalItems(this.pager.getLayoutInfo());
    int pageSize = PageSizes.pageSize(this.pager.getLayoutInfo());
    // Guards the division below, so a page size of zero reports one page.
    if (pageSize == 0) {
      return 1;
    }
    // Integer division truncates. For example, 25 items with a page size of 10 give 2 before bh7.e
    // is applied.
    return bh7.e(totalItems / pageSize, 1);
  }

  @Override
  public int getItemCount() {
    return this.pager.getTotalItems();
  }

  @Override
  public boolean hasItems() {
    return !this.pager.getLayoutInfo().getVisibleItems().isEmpty();
  }
}
