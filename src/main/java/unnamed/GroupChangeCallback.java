package unnamed;

import java.util.List;

public interface GroupChangeCallback {
    public void OnDismissed(List<String> conversationIds);
    public void OnGroupAdminChanged(List<ImConversation> convs);
    public void OnGroupSilenceAllChanged(List<ImConversation> convs);
    public void OnGroupSilencedEndtimeChanged(List<ImConversation> convs);
    public void OnGroupSilencedStatusChanged(List<ImConversation> convs);
    public void OnIconChanged(List<ImConversation> convs);
    public void OnKicked(List<String> convIds);
    public void OnMemberCountChanged(List<ImConversation> convs);
    public void OnOwnerChanged(List<ImConversation> convs);
    public void OnTitleChanged(List<ImConversation> convs);
}
