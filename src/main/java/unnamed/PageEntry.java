package unnamed;

/**
 * Pairs a page id with its PageRef; neither can change after construction.
 */
public final class PageEntry {
	/**页面id*/
	final int pageId;
	/**页面引用*/
	final PageRef pageRef;

	/**
	 * 页面实体
	 * @param pageId 页面id
	 * @param pageRef 页面弱引用
	 */
	public PageEntry( int pageId, PageRef pageRef) {
		this.pageId = pageId;
		this.pageRef = pageRef;
	}
}
