package unnamed;

import java.util.List;

public interface ConvListListener {
    void onAdded(List<ImConversation> convs);

    void onRemoved(List<ImConversation> convs);

    void onRefreshed(List<ImConversation> convs);

    void onLastMessageChanged(List<ImConversation> convs);

    void onBizTypeChanged(List<ImConversation> convs);

    void onUnreadCountChanged(List<ImConversation> convs);

    void onExtensionChanged(List<ImConversation> convs);

    void onDraftChanged(List<ImConversation> convs);

    void onNotificationChanged(List<ImConversation> convs);

    void onTopChanged(List<ImConversation> convs);
}
