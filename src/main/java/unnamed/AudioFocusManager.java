package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.utils.os.UiExecutor;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance per process. It shares a single transient audio focus among callers named by tags,
 * and forwards focus and call-state changes to listeners.
 */
public class AudioFocusManager {

    final CopyOnWriteArraySet<FocusListener> focusListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<String> activeTags = new CopyOnWriteArraySet<>();
    public AudioManager audioManager;
    public final int maxVolume;
    private final int currentVolume;
    /**
     * Set to -1 before any request and after abandoning; otherwise it holds the last
     * requestAudioFocus result.
     */
    private int focusState = -1;
    AtomicBoolean telephonyListening = new AtomicBoolean(false);
    private AudioFocusRequest focusRequest;
    private PhoneStateListener phoneStateListener;

    AudioFocusManager() {
        audioManager = (AudioManager) AMapAppGlobal.getApplication().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        new StringBuilder("mMaxVolume:").append(maxVolume).append(" mCurrentVolume:").append(currentVolume);
    }

    /**
     * Double-checked locking. It relies on instance being volatile.
     */
    public static AudioFocusManager getInstance() {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager();
                }
            }
        }
        return instance;
    }

    public interface FocusListener {
        void onFocusChange(int focusChange);

        void onCallState(int state);
    }

    /**
     * Returns the focus result. The tag is recorded only while focus is held.
     */
    public final synchronized int requestFocus(@NonNull String tag, boolean mayDuck) {
        // Cancels a pending delayed abandon, so a quick new request keeps the focus already held.
        AudioExecutor.getInstance().removeCallbacks(abandonRunnable);
        // Focus is already held, so the tag is added without asking the system again.
        if (this.focusState > 0) {
            activeTags.add(tag);
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                final int durationHint = mayDuck ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
                // Built once and reused, so on API 26+ the mayDuck hint of the first call applies
                // to all later requests.
                if (focusRequest == null) {
                    focusRequest = new AudioFocusRequest.Builder(durationHint)
                            .setAudioAttributes(new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build())
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(focusChangeListener)
                            .build();
                }
                focusState = audioManager.requestAudioFocus(focusRequest);
            } else {
                final int durationHint = mayDuck ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
                focusState = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, durationHint);
            }
            // A failed request leaves the tag out, so abandonFocus for that tag returns false.
            if (focusState > 0) {
                activeTags.add(tag);
            }
        }
        return this.focusState;
    }

    private Runnable abandonRunnable = new Runnable() {
        @Override
        public final void run() {
            synchronized (AudioFocusManager.this) {
                // Checked again under the lock, because a tag may have been added during the 500
                // ms delay.
                if (activeTags.isEmpty()) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (focusRequest != null) {
                            audioManager.abandonAudioFocusRequest(focusRequest);
                        }
                    } else {
                        audioManager.abandonAudioFocus(focusChangeListener);
                    }
                    focusState = -1;
                }
            }
        }
    };
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public final void onAudioFocusChange(final int focusChange) {
            if (!focusListeners.isEmpty()) {
                // Notifies a snapshot of the listeners taken before the loop.
                for (final FocusListener listener : new HashSet<>(focusListeners)) {
                    listener.onFocusChange(focusChange);
                }
            }
        }
    };

    // 最后一个调用方释放后，延迟500ms放弃音频焦点
    public final synchronized boolean abandonFocus(String tag) {
        // Removing an unknown tag returns false, but still schedules the abandon if no tags
        // remain.
        final boolean result = activeTags.remove(tag);
        if (activeTags.isEmpty()) {
            AudioExecutor.getInstance().postDelayed(abandonRunnable, 500L);
        }
        return result;
    }

    /**
     * Null listeners are ignored. The call-state listener is registered once, on the UI thread,
     * after a listener is added.
     */
    public final boolean addListener(FocusListener listener) {
        if (listener != null) {
            synchronized (focusListeners) {
                final boolean added = focusListeners.add(listener);
                UiExecutor.post(new Runnable() {
                    @Override
                    public final void run() {
                        synchronized (focusListeners) {
                            if (!focusListeners.isEmpty() && !telephonyListening.get()) {
                                final TelephonyManager telephonyManager = (TelephonyManager) AMapAppGlobal.getApplication()
                                        .getSystemService(Context.TELEPHONY_SERVICE);
                                if (telephonyManager != null) {
                                    telephonyManager.listen(getPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
                                    // Set only after listen is called, so a missing
                                    // TelephonyManager lets a later add try again.
                                    telephonyListening.set(true);
                                }
                            }
                        }
                    }
                });
                return added;
            }
        }
        return false;
    }

    public final void setVolume(float volume) {
        // Scales a 0 to 1 fraction to the stream range and truncates. For example, max 15 and 0.8
        // give 12.
        final int level = (int) (maxVolume * volume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Created once, so listen always gets the same instance.
     */
    final synchronized PhoneStateListener getPhoneStateListener() {
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public final void onCallStateChanged(final int state, final String incomingNumber) {
                    if (!focusListeners.isEmpty()) {
                        for (final FocusListener listener : new HashSet<>(focusListeners)) {
                            listener.onCallState(state);
                        }
                    }
                }
            };
        }
        return phoneStateListener;
    }

    private static volatile AudioFocusManager instance;
}
