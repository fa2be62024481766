package unnamed;

/** An AJX page as a URL names it: its page id and its script's path (AjxUrlMatcher). */
public interface AjxPageParams {
    String getPageId();

    String getPagePath();
}
