// Stands in for AutoNavi's AJX engine (not rebuilt): the engine's native parcel, as a list of values written and
// then read back in order.
package com.autonavi.jni.ajx3.platform.ackor;

import java.util.ArrayList;
import java.util.List;

public class Parcel {
    private final List<Object> values = new ArrayList<>();
    private int position;

    public void writeInt(int v) { values.add(v); }

    public void writeString(String v) { values.add(v); }

    public void writeBoolean(boolean v) { values.add(v); }

    public void reset() { position = 0; }

    public int readInt() { return (Integer) values.get(position++); }

    public String readString() { return (String) values.get(position++); }

    public boolean readBoolean() { return (Boolean) values.get(position++); }

    public List<Object> values() { return values; }
}
