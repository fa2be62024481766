/*
 * Resolves the top page and its class from the current router's page stack, returning null when
 * there is no router, no stack, or a lookup error.
 */
package unnamed;

final class PageLookup {

    public static Page getTopPage() {
        PageRouter pm = CurrentPageHolder.getCurrentPage();
        Page2 pageItem = null;
        if (pm != null) {
            // Any exception from the stack lookup is swallowed and treated as no current page.
            try {
                pageItem = pm.pageStack != null ?
                        pm.pageStack.getCurrentPage() : null;
            } catch (Exception e) {
                pageItem = null;
            }
            // Only PageItemImpl entries can yield a Page; any other stack entry gives null.
            if (pageItem != null && pageItem instanceof PageItemImpl) {
                return ((PageItemImpl) pageItem).getPage();
            }
        }
        return null;
    }

    public static Class<?> getTopPageClass() {
        PageRouter pm = CurrentPageHolder.getCurrentPage();
        Class<?> pageClass = null;
        if (pm != null) {
            try {
                // An exception leaves the class null, the same result as an empty stack.
                pageClass = pm.pageStack != null ?
                        pm.pageStack.getCurrentPageClass() : null;
            } catch (Exception e) {
            }
        }
        return pageClass;
    }

}
