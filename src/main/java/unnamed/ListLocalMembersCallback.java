package unnamed;

import java.util.List;

public interface ListLocalMembersCallback {
    void onMessages(List<ImGroupMember> members);

    void onFailure(IMException error);
}
