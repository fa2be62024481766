package unnamed;

import java.util.HashMap;

/** The arguments a page is opened with or hands back: named values, plus the router's options. */
public final class PageParams {
    private final HashMap<String, Object> values = new HashMap<>();
    private int backCount;
    public String url;
    /** -1 none, 0 standard, 2 singleTop, 4 singleTask, 16 singleInstance (AjxPageRouter). */
    public int launchMode = -1;
    public int priority;
    public String extra;

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object getObject(String key) {
        return values.get(key);
    }

    public String getValue(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    /** The number of pages on top of the stack that close before the page opens. */
    public void setBackCount(int backCount) {
        this.backCount = backCount;
    }

    public int getBackCount() {
        return backCount;
    }
}
