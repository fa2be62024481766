package unnamed;

/** A bundle the update check names: what Ajx3BundleDataManager records once its file is in (DownloadTask2). */
public class BundleUpdateInfo {
    public String name;
    public String fileName;
    public String env;
    public int diffFlag;
    /** Seconds between checks; -10000 when the answer gives none. */
    public long checkInterval = -10000;
    /** 1: an engine bundle whose info is written to engineBundleInfo.json. */
    public int bundleType;
}
