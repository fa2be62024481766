package unnamed;

/** A page's marker that it waits for the end of a share (PageParams "shareFinishCallback"). */
public interface ShareFinishCallback {
}
