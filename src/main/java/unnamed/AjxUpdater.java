package unnamed;

/** Ajx3BundleDataManager's side of the bundle downloads, run by a BundleUpdateManager. */
public final class AjxUpdater {
    public boolean running;
    public final BundleUpdateManager manager;

    public AjxUpdater(BundleUpdateManager manager) {
        this.manager = manager;
    }

    /** Takes up the downloads an earlier check left unfinished. */
    public void resumeDownload() {
        manager.restoreSingleTasks();
    }

    /** The answer of the bundle check ("data"): downloads its bundles in turn. */
    public void handleUpdateData(String data) {
        manager.parseAndStart(data);
    }

    /** The answer of the engine bundle check: downloads them; info gets the totals and the number to download. */
    public void parseBundleInfo(String data, BundleResultInfo info) {
        info.needUpgrade = manager.parseAndStartMulti(data, info);
    }

    /** {bytes, files} downloaded of the engine bundles. */
    public long[] getTotalTask() {
        return manager.getProgress();
    }
}
