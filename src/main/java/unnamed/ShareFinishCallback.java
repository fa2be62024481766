package unnamed;

/** A page's callback for the end of a share (PageParams "shareFinishCallback"): each channel's result. */
public interface ShareFinishCallback {
    void onFinish(int shareType, int result);
}
