package unnamed;

/** A share channel: it takes the content to send (onContent) and reports its result to the share callbacks under its type. */
public abstract class BaseShare {
    public abstract void onContent(String content);

    public abstract int getChannelType();

    /** 0 sent, -1 failed, -2 the app of the channel is missing or too old. */
    public final void notifyResult(int result) {
        ShareCallbackRegistry.getInstance().notifyCallbacks(getChannelType(), result);
    }
}
