package unnamed;

/** Page request codes: a code may carry flags above its low 16 bits; the page's interact id is those 16 bits. */
public final class PageIds {
    public static int toInteractId(int requestCodeBytes) {
        return (short) requestCodeBytes;
    }
}
