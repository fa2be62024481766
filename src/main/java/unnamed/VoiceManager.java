package unnamed;

import android.speech.tts.TextToSpeech;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;

/** The app's voice: speaks texts through the platform's TextToSpeech; prepare() silences what is being said (quiet mode). */
public final class VoiceManager implements TextToSpeech.OnInitListener {
    private static VoiceManager instance;
    private final TextToSpeech tts;
    private final List<String> pending = new ArrayList<>();
    private boolean ready;

    private VoiceManager() {
        tts = new TextToSpeech(AMapAppGlobal.getApplication(), this);
    }

    public static synchronized VoiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    @Override
    public synchronized void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            for (String text : pending) {
                speak(text);
            }
        }
        pending.clear();
    }

    public synchronized void speak(String text) {
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        } else {
            pending.add(text);
        }
    }

    /** Stops the speech under way and drops what waits to be said. */
    public synchronized void prepare() {
        pending.clear();
        if (ready) {
            tts.stop();
        }
    }
}
