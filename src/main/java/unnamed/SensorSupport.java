/*
 * Reports whether the device has a sensor of a given type by listing every sensor from
 * SensorManager and looking for that type. It returns false when no SensorManager is available.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public final class SensorSupport {
    public static boolean hasSensorType(Context context, int type) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        boolean has;
        if (sensorManager == null) {
            has = false;
        } else {
            // -1 is Sensor.TYPE_ALL, so every sensor is listed. Duplicate types do not matter to
            // the contains check.
            List<Sensor> sensorList = sensorManager.getSensorList(-1);
            ArrayList<Integer> types = new ArrayList<>();
            for (Sensor sensor : sensorList) {
                types.add(sensor.getType());
            }
            has = types.contains(type);
        }
        return has;
    }
}
