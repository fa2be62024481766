package com.valdevia.common;

/** The app's long-lived connection to its server, as AjxBroadcastHub keeps it; nothing opens one yet. */
public class PersistentConnection {
}
