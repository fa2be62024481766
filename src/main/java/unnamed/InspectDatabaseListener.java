/*
 * Passes database-open events from the AjxModuleDB module to InspectLogger.
 */
package unnamed;

import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleDB;

final class InspectDatabaseListener implements AjxModuleDB.OnDatabaseOpListener {
    final DebugSettings settings;

    InspectDatabaseListener(DebugSettings debugSettings) {
        this.settings = debugSettings;
    }

    @Override // com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleDB.OnDatabaseOpListener
    public final void onDatabaseOpend(String str, String str2) {
        // The second callback argument is dropped, and only the first string reaches the log.
        InspectLogger.logDatabaseOpened(str);
    }
}
