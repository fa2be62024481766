package unnamed;

/** Gets the online setting of the key it listens to (ConfigManager). */
public interface ConfigCallback {
    void onConfigResult(String result);
}
