package unnamed;

import java.io.File;

/** The downloaded pictures of an update's guide pages. */
public final class UpdateResourceProvider {
    private final String dir;

    public UpdateResourceProvider(String dir) {
        this.dir = dir;
    }

    public File getImage(UpdateInfo.GuidePage page) {
        return AmrUtils.getGuideImage(dir, page);
    }
}
