package unnamed;

import java.util.List;

public interface ListLocalMembersCallback {
    void onSuccess(List<ImGroupMember> members);

    void onFailure(IMException error);
}
