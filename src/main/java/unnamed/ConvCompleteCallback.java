package unnamed;

public interface ConvCompleteCallback {
    void onSuccess();

    void onFailure(IMException error);
}
