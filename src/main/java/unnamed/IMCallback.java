package unnamed;

/**
 * Result callback for login and logout
 */
public interface IMCallback {

    /**
     * IMService reports early failures, such as a missing config, through onError.
     */
    void onSuccess();

    void onError(IMException imException);
}
