/*
 * Starts an automatic update check on a fresh thread each time it runs, calling startCheck with
 * the trigger "auto" so the caller's thread is not blocked.
 */
package unnamed;

final class AutoStartTask implements Runnable {

    final UpdateManager updateManager;

    AutoStartTask(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void run() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                updateManager.startCheck("auto");
            }
        }).start();
    }
}
