package unnamed;

import java.util.List;

public interface ConvListListener {
    void onDismissed(List<ImConversation> convs);

    void onAdminChanged(List<ImConversation> convs);

    void onSilenceAllChanged(List<ImConversation> convs);

    void onSilencedEndtimeChanged(List<ImConversation> convs);

    void onSilencedStatusChanged(List<ImConversation> convs);

    void onIconChanged(List<ImConversation> convs);

    void onKicked(List<ImConversation> convs);

    void onMemberCountChanged(List<ImConversation> convs);
}
