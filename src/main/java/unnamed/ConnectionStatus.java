/*
 * Connection states with the codes 0 to 4, built from the engine's numeric connection status.
 */
package unnamed;

public enum ConnectionStatus {

    UNCONNECTED(0),

    CONNECTING(1),

    CONNECTED(2),

    AUTHING(3),

    AUTHED(4);

    public final int code;

    ConnectionStatus(int code) {
        this.code = code;
    }

    /**
     * Any code outside 1 to 4 maps to UNCONNECTED; for example, 0, 7 and -1 all give UNCONNECTED.
     */
    public static ConnectionStatus fromCode(int code) {
        switch (code) {
            case 1:
                return CONNECTING;
            case 2:
                return CONNECTED;
            case 3:
                return AUTHING;
            case 4:
                return AUTHED;
            default:
                return UNCONNECTED;
        }
    }

}
