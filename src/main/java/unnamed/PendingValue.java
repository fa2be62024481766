package unnamed;

import com.autonavi.common.Callback;

/**
 * Pairs a string callback with a completion flag that starts false.
 */
public final class PendingValue {
    public Callback<String> value;
    public boolean finished = false;
}
