package unnamed;

public interface SingleConvCallback {
    void onFailure(IMException error);

    void onSuccess(ImConversation conv);
}
