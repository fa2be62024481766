package unnamed;

/** The call a page's script made: its callback's name and the "_action" it wants echoed back. */
public final class JsActionParams {
    public String callback;
    public String action;
    public String actionName;

    public JsActionParams(String callback, String action) {
        this.callback = callback;
        this.action = action;
        this.actionName = action;
    }
}
