package unnamed;

/** IP address checks. */
public final class IpUtils {
    private IpUtils() {
    }

    /** Whether the text is a dotted IPv4 address. */
    public static boolean isValid(String ip) {
        if (ip == null) return false;
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) return false;
        for (String p : parts) {
            if (!p.matches("\\d{1,3}") || Integer.parseInt(p) > 255) return false;
        }
        return true;
    }
}
