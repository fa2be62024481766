/*
 * Contract for checking whether a URL refers to a given page.
 */
package unnamed;

/**
 * URL匹配器
 */
interface UrlMatcher {

    boolean matches(String url, Page page);
}
