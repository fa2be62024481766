package unnamed;

import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleDB;

final class InClosure15 implements AjxModuleDB.OnDatabaseOpListener {
    final DebugSettings settings;

    InClosure15(DebugSettings debugSettings) {
        this.settings = debugSettings;
    }

    @Override // com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleDB.OnDatabaseOpListener
    public final void onDatabaseOpend(String str, String str2) {
        InspectLogger.logDatabaseOpened(str);
    }
}
