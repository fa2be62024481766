/*
 * Passes local-storage events from AjxModuleLocalStorage straight to InspectLogger: namespace
 * creation and item add, update and remove each map to one logger call with the same arguments in
 * the same order.
 */
package unnamed;

import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleLocalStorage;

final class InspectStorageListener implements AjxModuleLocalStorage.OnOpListener {
    final DebugSettings settings;

    InspectStorageListener(DebugSettings debugSettings) {
        this.settings = debugSettings;
    }

    @Override // com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleLocalStorage.OnOpListener
    public final void onNamespaceAdd(String str) {
        InspectLogger.logNamespaceAdd(str);
    }

    @Override // com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleLocalStorage.OnOpListener
    public final void onDomStorageItemUpdated(String str, String str2, String str3, String str4) {
        // All four arguments are strings passed through by position, so a swapped order here would
        // still compile but log values under the wrong fields.
        InspectLogger.logDomStorageItemUpdated(str, str2, str3, str4);
    }

    @Override // com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleLocalStorage.OnOpListener
    public final void onDomStorageItemAdded(String str, String str2, String str3) {
        InspectLogger.logDomStorageItemAdded(str, str2, str3);
    }

    @Override // com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleLocalStorage.OnOpListener
    public final void onDomStorageItemRemoved(String str, String str2) {
        InspectLogger.logDomStorageItemRemoved(str, str2);
    }
}
