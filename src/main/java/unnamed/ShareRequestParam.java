package unnamed;

/** A share request to ShareSource: what the panel shows and sends. */
public final class ShareRequestParam {
    public ShareParams shareParams;
}
