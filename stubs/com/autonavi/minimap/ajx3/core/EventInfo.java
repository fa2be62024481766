// Stands in for AutoNavi's AJX engine (not rebuilt): a DOM event with named content for the page's script.
package com.autonavi.minimap.ajx3.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventInfo {
    public final String name;
    public final long nodeId;
    public final Map<String, Object> content;

    EventInfo(String name, long nodeId, Map<String, Object> content) {
        this.name = name;
        this.nodeId = nodeId;
        this.content = content;
    }

    public static final class Builder {
        private String name;
        private long nodeId;
        private final Map<String, Object> content = new LinkedHashMap<>();

        public Builder setEventName(String name) { this.name = name; return this; }

        public Builder setNodeId(long nodeId) { this.nodeId = nodeId; return this; }

        public Builder addContent(String key, Object value) { content.put(key, value); return this; }

        public EventInfo build() { return new EventInfo(name, nodeId, content); }
    }
}
