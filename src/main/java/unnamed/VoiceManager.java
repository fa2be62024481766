package unnamed;

import android.speech.tts.TextToSpeech;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;

/** Speaks short messages to the driver through the system's text-to-speech. */
public final class VoiceManager implements TextToSpeech.OnInitListener {
    private static VoiceManager instance;
    private final TextToSpeech tts;
    private final List<String> waiting = new ArrayList<>();
    private boolean ready;

    private VoiceManager() {
        tts = new TextToSpeech(AMapAppGlobal.getApplication(), this);
    }

    public static synchronized VoiceManager getInstance() {
        if (instance == null) instance = new VoiceManager();
        return instance;
    }

    /** Speaks the text now, or once the engine is ready. */
    public synchronized void speak(String text) {
        if (ready) tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        else waiting.add(text);
    }

    @Override
    public synchronized void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready) for (String text : waiting) tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        waiting.clear();
    }
}
