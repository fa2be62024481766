// Stand-in for the ALC upload triggers the app uses.
package com.autonavi.minimap.alc.model;

public enum ALCTriggerType {
    appEnterForeground
}
