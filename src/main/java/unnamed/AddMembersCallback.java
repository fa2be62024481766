package unnamed;

public interface AddMembersCallback {
    void onSuccess();

    void onFailure(IMException error);
}
