/*
 * Callback with two outcomes, success or failure, that LoginService.share takes.
 */
package unnamed;

public interface LoginCallback {
    void onSuccess();

    void onFailure();
}
