package unnamed;

/** The answer of a RequestSender request. */
public final class NetClient {
    private NetClient() {
    }

    public interface Callback {
        void onResult(int code, String response);
    }
}
