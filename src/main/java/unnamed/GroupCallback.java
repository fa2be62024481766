package unnamed;

public interface GroupCallback
{
    void onFailure(IMException imexception);

    void onSuccess(ImConversation imconversation);
}
