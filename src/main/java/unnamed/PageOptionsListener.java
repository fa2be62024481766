package unnamed;

/** The page that page options (UrlPageOptions) report results to. */
public interface PageOptionsListener extends PageView {
    void onResultData(int requestCode, int resultCode, PageParams data);
}
