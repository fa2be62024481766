package unnamed;

import java.util.List;

public interface ListAllMembersCallback {
    void onSuccess(List<ImGroupMember> members);

    void onFailure(IMException error);
}
