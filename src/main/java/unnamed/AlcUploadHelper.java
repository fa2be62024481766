package unnamed;

/** Called before each ALC upload; the stand-in ALC engine needs no preparation, so it does nothing. */
public final class AlcUploadHelper {
    private AlcUploadHelper() {
    }

    public static void prepare() {
    }
}
