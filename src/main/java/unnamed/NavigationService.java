package unnamed;

/** Maps a page action name (e.g. "amap.page.action.alert_dialog_page") to its page class. */
public interface NavigationService {
    Class<?> getPageClass(String action);
}
