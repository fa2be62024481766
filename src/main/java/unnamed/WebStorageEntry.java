package unnamed;

/** A value an H5 page stored under a key, for the page's url (a row of H5WebStorageDao). */
public final class WebStorageEntry {
    public Long id;
    public String url;
    public String key;
    public String value;

    public WebStorageEntry() {
    }

    public WebStorageEntry(Long id, String url, String key, String value) {
        this.id = id;
        this.url = url;
        this.key = key;
        this.value = value;
    }
}
