package unnamed;

import java.util.ArrayList;

/** The navigation's voice: speaks the prompts through the app's voice (VoiceManager) and keeps the edits waiting for them. */
public final class MapModeController {
    private static MapModeController instance;
    public final ArrayList<PendingTts> pendingList = new ArrayList<>();

    public static synchronized MapModeController getInstance() {
        if (instance == null) {
            instance = new MapModeController();
        }
        return instance;
    }

    public void speak(String text) {
        VoiceManager.getInstance().speak(text);
    }

    /** Silences what is being said and what waits to be said. */
    public void stopSpeaking() {
        VoiceManager.getInstance().prepare();
    }
}
