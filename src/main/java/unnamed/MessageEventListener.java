/*
 * Receives conversation change notices, which carry an exception, and single-message changes.
 */
package unnamed;

public interface MessageEventListener {

    void onConversationChanged(IMException exception);

    void onMessageChanged(IMMessage message);
}
