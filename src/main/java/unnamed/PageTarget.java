package unnamed;

/** What a page container holds (PageContainer.containsPage): a page. */
public interface PageTarget {
}
