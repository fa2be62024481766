package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** The ALC log groups and their ids; a debug build also takes groups not listed (id 0). */
public final class GroupResolver {
    private static final Map<String, Long> GROUPS = new HashMap<>();

    static {
        GROUPS.put("paas.main", 1L);
        GROUPS.put("paas.autotrack", 2L);
    }

    private GroupResolver() {
    }

    public static boolean isValidGroup(String group, boolean debug) {
        return GROUPS.containsKey(group) || debug && !TextUtils.isEmpty(group);
    }

    public static long getGroupId(String group) {
        Long id = GROUPS.get(group);
        return id == null ? 0 : id;
    }
}
