package unnamed;

import com.autonavi.server.aos.serverkey;

/** The keys of the AOS request signature: the salt and the RSA public key (from the server settings). */
public final class AosRequestConfig {
    private AosRequestConfig() {
    }

    public static String getSignSalt() {
        return serverkey.getRequestSignSalt();
    }

    public static String getSignKey() {
        return serverkey.getRSAPublicKey();
    }
}
