package unnamed;

import java.util.List;

public interface GroupMemberChangeCallback {
    public void OnAdded(List<ImGroupMember> members);
    public void OnRemoved(List<ImGroupMember> members);
    public void OnUpdated(List<ImGroupMember> members);
}
