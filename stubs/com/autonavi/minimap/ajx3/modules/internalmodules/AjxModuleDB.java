// Stands in for AutoNavi's AJX engine (not rebuilt): the debug inspector's hook on the pages' databases.
package com.autonavi.minimap.ajx3.modules.internalmodules;

public final class AjxModuleDB {
    public interface OnDatabaseOpListener {
        void onDatabaseOpend(String name, String path);
    }

    public static OnDatabaseOpListener onOpListener;
}
