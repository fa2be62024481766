package unnamed;

import java.util.List;

public interface ListAllMembersCallback {
    void onMessages(List<ImGroupMember> members);

    void onFailure(IMException error);
}
