/*
 * Holds a Bluetooth device with its state, connection flag and signal value.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

public final class BluetoothDeviceInfo implements Serializable {
    private static final long serialVersionUID = 926014135610245467L;
    /**
     * Transient, so serialization skips it and it is null after deserializing.
     */
    public transient BluetoothDevice device;
    public int state;
    public boolean connected = false;
    public int signal;
}
