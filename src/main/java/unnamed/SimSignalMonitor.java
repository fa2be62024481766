/*
 * Singleton that follows cellular signal strength for up to two SIM slots and forwards dBm changes
 * to registered SignalListeners. getInstance() builds the monitor, which looks up each slot's
 * active subscription. It attaches a PhoneStateListener to a slot only when that subscription is
 * the default data one, then registers a SIM_STATE_CHANGED receiver. Each per-slot listener reads
 * dBm reflectively and notifies only when the value differs from its slot's SimState. On a SIM
 * state change the receiver recomputes presence, resets both strengths to 0, and either
 * re-evaluates or silences each slot's listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.utils.runtime.ReflectUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class SimSignalMonitor {
    /**
     * Each slot listener stays null until its slot holds the default data subscription.
     * updateListener nulls it again when the slot stops being the data SIM.
     */
    private Sim0SignalListener sim0Listener;
    private Sim1SignalListener sim1Listener;
    public final SimStateReceiver simStateReceiver;
    /**
     * Each SimState stores the last dBm seen for its slot. The receiver resets it to 0 whenever
     * SIM state changes.
     */
    private SimState sim0State = new SimState();
    private SimState sim1State = new SimState();
    private final SubscriptionManager subscriptionManager;
    private final TelephonyManager telephonyManager;
    public final Context context;
    /**
     * notifyListeners reads this list. While it is null or empty, signal changes are tracked but
     * nobody is told.
     */
    public ArrayList<SignalListener> listeners = null;
    /**
     * instance and lock back the double-checked creation in getInstance().
     */
    public static SimSignalMonitor instance = null;
    public static byte[] lock = new byte[0];

    /**
     * Slot constants are 1-based. updateListener subtracts one to get SubscriptionManager's
     * 0-based slot index.
     */
    public static final class SimSlot {

        public static final int SLOT_SIM0 = 1;
        public static final int SLOT_SIM1 = 2;

        private static final int[] SLOTS = {
                SLOT_SIM0,
                SLOT_SIM1
        };

        protected SimSlot() {
        }
    }

    /**
     * Binds this listener to one subscription by writing PhoneStateListener's mSubId field through
     * ReflectUtil. If the write fails, the stack trace is printed and construction continues.
     */
    final class Sim0SignalListener extends PhoneStateListener {
        public Sim0SignalListener(int subId) {
            try {
                ReflectUtil.setFieldValue(this, "mSubId", subId);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                // getDbm is called through reflection, and any failure is caught and printed. For
                // example, if the slot holds -95 and -95 arrives again, nothing happens. If -90
                // arrives, it is stored and every listener receives -90.
                Object sigStrength = signalStrength.getClass().getMethod("getDbm").invoke(signalStrength);
                int dbm = (Integer) sigStrength;
                new StringBuilder("1.mSignalStrength:").append(sigStrength).append(" ").append(signalStrength.toString());
                if (sim0State.signalStrength != dbm) {
                    sim0State.signalStrength = dbm;
                    notifyListeners(sim0State.signalStrength);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Same as Sim0SignalListener, but it updates sim1State. Listeners receive only the dBm value,
     * with no slot identifier.
     */
    final class Sim1SignalListener extends PhoneStateListener {
        public Sim1SignalListener(int subId) {
            try {
                ReflectUtil.setFieldValue(this, "mSubId", subId);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                Object sigStrength = signalStrength.getClass().getMethod("getDbm").invoke(signalStrength);
                int dbm = (Integer) sigStrength;
                new StringBuilder("2.mSignalStrength:").append(sigStrength).append(" ").append(signalStrength.toString());
                if (sim1State.signalStrength != dbm) {
                    sim1State.signalStrength = dbm;
                    notifyListeners(sim1State.signalStrength);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    final class SimStateReceiver extends BroadcastReceiver {
        SimStateReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.SIM_STATE_CHANGED")) {
                // A slot counts as present only when getSimState reports READY and
                // SubscriptionManager has active subscription info for that 0-based slot index.
                sim0State.present = isSimReady(0) && SimSignalMonitor.this.subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0) != null;
                sim1State.present = isSimReady(1) && SimSignalMonitor.this.subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1) != null;
                // Resetting to 0 makes the next reading from either slot differ from the stored
                // value, so listeners are notified again after a SIM change.
                sim0State.signalStrength = 0;
                sim1State.signalStrength = 0;
                // A present slot re-runs the default-data check. An absent slot has its listener
                // unsubscribed with event mask 0, but the listener object is kept.
                if (sim0State.present) {
                    updateListener(SimSlot.SLOT_SIM0);
                } else {
                    sim0State.present = false;
                    sim0State.signalStrength = 0;
                    if (sim0Listener != null) {
                        telephonyManager.listen(sim0Listener, 0);
                    }
                }
                if (sim1State.present) {
                    updateListener(SimSlot.SLOT_SIM1);
                } else {
                    sim1State.present = false;
                    sim1State.signalStrength = 0;
                    if (sim1Listener != null) {
                        telephonyManager.listen(sim1Listener, 0);
                    }
                }
                if (listeners != null && !listeners.isEmpty()) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i);
                    }
                }
            }
        }
    }

    public final class SimState {
        public boolean present;
        public int signalStrength;

        public SimState() {
        }
    }

    /**
     * Tries three SubscriptionManager method names by reflection, each only on API 22 and later.
     * It moves to the next name only on NoSuchMethodException. Other reflection errors stop the
     * chain and leave whatever subId was set. A non-Integer or null result from invoke would throw
     * an unchecked exception out of this method. updateListener catches that exception.
     */
    @SuppressLint("MissingPermission")
    private static Integer getDefaultDataSubId(Context context) {
        SubscriptionManager manager;
        Method getDefaultDataSubId;
        Method getDefaultDataSubscrptionId;
        Method getDefaultDataPhoneId;
        // Stays -1 below API 22 or when no lookup succeeds, so it never equals a real subscription
        // id in updateListener.
        int subId = -1;

        // tries each known method name in turn
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                manager = SubscriptionManager.from(context.getApplicationContext());
                getDefaultDataSubId = manager.getClass().getMethod("getDefaultDataSubId");
                if (getDefaultDataSubId != null) {
                    subId = ((Integer) getDefaultDataSubId.invoke(manager)).intValue();
                }
            }
        } catch (NoSuchMethodException e1) {
            try {
                if (Build.VERSION.SDK_INT >= 22) {
                    manager = SubscriptionManager.from(context.getApplicationContext());
                    getDefaultDataSubscrptionId = manager.getClass().getMethod("getDefaultDataSubscriptionId");
                    if (getDefaultDataSubscrptionId != null) {
                        subId = ((Integer) getDefaultDataSubscrptionId.invoke(manager)).intValue();
                    }
                }
            } catch (NoSuchMethodException e2) {
                try {
                    if (Build.VERSION.SDK_INT >= 22) {
                        manager = SubscriptionManager.from(context.getApplicationContext());
                        // This last fallback's result is treated as a subscription id, just like
                        // the other two.
                        getDefaultDataPhoneId = manager.getClass().getMethod("getDefaultDataPhoneId");
                        if (getDefaultDataPhoneId != null) {
                            subId = ((Integer) getDefaultDataPhoneId.invoke(manager)).intValue();
                            new StringBuilder().append(((Integer) getDefaultDataPhoneId.invoke(manager)).intValue());
                        }
                    }
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e3) {
                    e1.printStackTrace();
                }
            } catch (IllegalAccessException | InvocationTargetException e2) {
                e1.printStackTrace();
            }
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        }
        return subId;
    }

    /**
     * The managers must be assigned before updateListener runs, because it uses both. The receiver
     * is registered last, on the application context.
     */
    private SimSignalMonitor() {
        this.context = AMapAppGlobal.getApplication();
        this.subscriptionManager = SubscriptionManager.from(context);
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        updateListener(SimSlot.SLOT_SIM0);
        updateListener(SimSlot.SLOT_SIM1);
        this.simStateReceiver = new SimStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        context.registerReceiver(this.simStateReceiver, intentFilter);
    }

    /**
     * For slot 1 with subscription id 3: if the default data id is also 3, a listener bound to 3
     * is created and subscribed to signal strengths. If the default data id is 4, any existing
     * listener is unsubscribed and nulled, and the method returns. If a reflective call throws,
     * the catch falls through and the listener is attached without the default-data check.
     */
    private void updateListener(int slot) {
        SubscriptionInfo subscriptionInfo;
        if (slot == SimSlot.SLOT_SIM0) {
            subscriptionInfo = this.subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(SimSlot.SLOT_SIM0 - 1);
            if (subscriptionInfo != null) {
                int subscriptionId = subscriptionInfo.getSubscriptionId();
                try {
                    // getDataNetworkType(int) is invoked reflectively. An exception here skips the
                    // default-data comparison entirely.
                    int type = ((Integer) ReflectUtil.invokeMethod(this.telephonyManager, "getDataNetworkType", new Class[] {Integer.TYPE}, new Object[] {Integer.valueOf(subscriptionId)})).intValue();
                    int dataSubId = getDefaultDataSubId(this.context).intValue();
                    if (dataSubId == subscriptionId) {
                        new StringBuilder("1.getSubscriptionId ").append(subscriptionId).append(" type:").append(type).append(" dataSubid:").append(dataSubId).append(" getSimSlotIndex:").append(subscriptionInfo.getSimSlotIndex());
                    } else if (this.sim0Listener != null) {
                        this.telephonyManager.listen(this.sim0Listener, 0);
                        this.sim0Listener = null;
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // A listener is built only once and reused, so it keeps the subscription id it was
                // created with.
                if (this.sim0Listener == null) {
                    this.sim0Listener = new Sim0SignalListener(subscriptionId);
                }
                if (this.sim0Listener != null) {
                    this.telephonyManager.listen(this.sim0Listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                }
            } else if (this.sim0Listener != null) {
                // When slot 0 has no active subscription, an existing listener is still
                // re-subscribed rather than removed.
                this.telephonyManager.listen(this.sim0Listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        } else if (slot == SimSlot.SLOT_SIM1) {
            subscriptionInfo = this.subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(SimSlot.SLOT_SIM1 - 1);
            if (subscriptionInfo != null) {
                int subscriptionId = subscriptionInfo.getSubscriptionId();
                try {
                    int type = ((Integer) ReflectUtil.invokeMethod(this.telephonyManager, "getDataNetworkType", new Class[] {Integer.TYPE}, new Object[] {Integer.valueOf(subscriptionId)})).intValue();
                    int dataSubId = getDefaultDataSubId(this.context).intValue();
                    if (dataSubId == subscriptionId) {
                        new StringBuilder("2.getSubscriptionId ").append(subscriptionId).append(" type:").append(type).append(" dataSubid:").append(dataSubId).append(" getSimSlotIndex:").append(subscriptionInfo.getSimSlotIndex());
                    } else if (this.sim1Listener != null) {
                        this.telephonyManager.listen(this.sim1Listener, 0);
                        this.sim1Listener = null;
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (this.sim1Listener == null) {
                    this.sim1Listener = new Sim1SignalListener(subscriptionId);
                }
            }
            // Unlike slot 0, this call sits outside the subscription check. Any existing slot 1
            // listener is re-subscribed even when no subscription info was found.
            if (this.sim1Listener != null) {
                this.telephonyManager.listen(this.sim1Listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        }
    }

    /**
     * The first call builds the monitor, which starts telephony listening and registers the
     * SIM-state receiver as side effects.
     */
    public static SimSignalMonitor getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SimSignalMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the PhoneStateListener callback thread. Listeners are visited by index in list
     * order, and null entries are skipped.
     */
    public final void notifyListeners(int signalStrength) {
        if (this.listeners != null && !this.listeners.isEmpty()) {
            for (int i = 0; i < this.listeners.size(); i++) {
                SignalListener signalListener = this.listeners.get(i);
                if (signalListener != null) {
                    signalListener.onSignalChanged(signalStrength);
                }
            }
        }
    }

    public interface SignalListener {
        void onSignalChanged(int signalStrength);
    }

    /**
     * Calls TelephonyManager.getSimState(int) reflectively with a 0-based slot. Any failure,
     * including a missing method, yields false.
     */
    public final boolean isSimReady(int slot) {
        try {
            if (TelephonyManager.SIM_STATE_READY == ((Integer) TelephonyManager.class.getMethod("getSimState", Integer.TYPE).invoke(this.telephonyManager, slot))) {
                return true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }
}
