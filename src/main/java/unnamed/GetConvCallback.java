package unnamed;

import java.util.List;

public interface GetConvCallback {
    void onSuccess(List<ImConversation> convList, boolean hasMore);

    void onFailure(IMException error);
}
