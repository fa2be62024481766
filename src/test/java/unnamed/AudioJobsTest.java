package unnamed;

import android.app.Application;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Looper;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio jobs, with Robolectric's audio shadows as the device: the microphone gives 160 samples each 20 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Listeners fire on worker threads, so the log must take writes from several threads at once.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Counts the microphone reads served. It is shared by every AudioRecord created in one test.
     */
    private final AtomicInteger fed = new AtomicInteger();

    /** The microphone: `frames` reads of 160 samples, 20 ms apart; then it waits until stopped and fails. */
    private void microphone(final int frames) {
        // Every AudioRecord built from here on reads from this source until tearDown clears it.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // Once all frames are served, the read blocks until the record is stopped, so
                    // the job ends by its own rule and not by a read error. The error comes back
                    // only after the stop.
                    if (fed.get() >= frames) {
                        while (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) Thread.sleep(5);
                        return AudioRecord.ERROR_INVALID_OPERATION;
                    }
                    // At 8 kHz, 160 samples last 20 ms, so the reads keep real-time pace.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupted reader gets an error instead of data.
                    return AudioRecord.ERROR_INVALID_OPERATION;
                }
                Arrays.fill(data, offset, offset + size, (short) 1000);
                fed.incrementAndGet();
                return size;
            }
        });
    }

    /**
     * Polls for up to 1000 × 10 ms, about 10 s. It idles the main looper each round so callbacks
     * posted there are delivered. The final assert fails if time runs out.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private AudioTaskService service() {
        return ServiceLocator.ServiceLocatorHolder.getInstance().getService(AudioTaskService.class);
    }

    private TaskListener log(final String name) {
        return new TaskListener() {
            @Override public void onFinish() { events.add(name + ":finish"); }
            @Override public void onProgress(int progress) { events.add(name + ":" + progress); }
            @Override public void onError(RecordException error) { events.add(name + ":error " + error.errorCode); }
        };
    }

    @After
    public void tearDown() {
        // Without this, the next test's AudioRecord would keep reading from this test's frame
        // budget.
        ShadowAudioRecord.clearSource();
    }

    /** Job 1: 3 s at 8 kHz become "#!AMR\n" and 150 frames of 32 bytes; a second recording meanwhile fails with -3. */
    @Test
    public void recordsAnAmrFileUntilItsMaximumDuration() throws Exception {
        // 150 frames × 20 ms = 3000 ms, exactly the task's maxDuration.
        microphone(150);
        final List<Object> results = new CopyOnWriteArrayList<>();
        RecordTaskListener listener = new RecordTaskListener() {
            @Override public void onStart() { }
            @Override public void onFinish() { results.add("finish"); }
            @Override public void onResult(RecordResult result) { results.add(result); }
            @Override public void onError(RecordException error) { results.add(error.errorCode); }
        };
        RecordTask task = new RecordTask((short) 0);
        task.maxDuration = 3000;
        task.addListener(listener);
        AudioTaskService service = service();
        service.submit(task);
        RecordTask second = new RecordTask((short) 0);
        second.addListener(listener);
        service.submit(second);
        // The second submission is refused at once with -3 and its finish, before the first task
        // reports anything. That puts the first task's result at index 2.
        assertEquals(Arrays.<Object>asList(-3, "finish"), results);

        await(() -> fed.get() == 150);
        // The 3000 ms limit is measured on Robolectric's clock, which only moves when advanced.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3000));
        // Four entries: -3 and finish from the refused task, then the result and finish of the
        // first.
        await(() -> results.size() == 4);
        RecordResult result = (RecordResult) results.get(2);
        assertEquals(task.path, result.getPath());
        assertEquals(3000, result.getDuration());
        assertEquals(0, result.getStopReason());
        byte[] file = Files.readAllBytes(new File(task.path).toPath());
        // 6 header bytes + 150 frames × 32 bytes = 4806 bytes.
        assertEquals(6 + 150 * 32, file.length);
        assertEquals("#!AMR\n", new String(file, 0, 6, "US-ASCII"));
        assertEquals(0x3C, file[6]); // MR122 frame header
    }

    /** Job 2: the page starts the stream, stops it after 3.5 s and reads the last handle's 175 frames. */
    @Test
    public void streamsVoiceToThePage() throws Exception {
        // 175 frames × 20 ms = 3.5 s.
        microphone(175);
        final List<Object[]> calls = new CopyOnWriteArrayList<>();
        JsFunctionCallback callback = args -> calls.add(args);
        AjxContext page = new AjxContext(app, null, "path://a/src/p.page.js", null);
        Ajx.getInstance().invokeModuleMethod(page, "ajx.os", "startRecord", 10, callback);
        // 175 × 32 = 5600 bytes: stopRecord is sent only after every frame has been encoded.
        await(() -> MediaHub.InstanceHolder.INSTANCE.audioBuffer.writePos == 175 * 32);
        Ajx.getInstance().invokeModuleMethod(page, "ajx.os", "stopRecord");
        // One callback only: stopping flushes the whole buffer as the last piece, and index 1 says
        // it is the last.
        assertEquals(1, calls.size());
        assertEquals(true, calls.get(0)[1]);
        byte[] bytes = (byte[]) Ajx.getInstance().invokeModuleMethod(page, "ajx.os", "getRecordData", calls.get(0)[0]);
        assertEquals(5600, bytes.length);
        // 32 × 174 = 5568 is the start of the final frame.
        assertEquals(0x3C, bytes[32 * 174]);
        // A handle can be read once. The second read gives null.
        assertNull(Ajx.getInstance().invokeModuleMethod(page, "ajx.os", "getRecordData", calls.get(0)[0]));
    }

    /** Job 3: a file plays at volume 0.5 (7 of 15) holding the audio focus, which goes back 500 ms after; a missing file fails with -6. */
    @Test
    public void playsAFileWithAudioFocus() throws Exception {
        File file = new File(app.getFilesDir(), "a.amr");
        // The file is empty, and the player shadow supplies its 2000 ms length with no preparation
        // delay.
        new FileOutputStream(file).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ListTask task = new ListTask((short) 0);
        // 0.5 × 15 = 7.5, which sets the music stream to 7.
        task.weight = 0.5;
        task.items.add(new ListTask.Item(AudioTaskServiceImpl.ITEM_FILE, file.getPath()));
        // A missing file makes the list report -6 and go on to its finish.
        task.items.add(new ListTask.Item(AudioTaskServiceImpl.ITEM_FILE, file.getPath() + ".missing"));
        task.addListener(log("list"));
        AudioTaskServiceImpl service = (AudioTaskServiceImpl) service();
        service.submit(task);
        await(() -> service.player.mediaPlayer.isPlaying());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        // Runs the main looper past the 2000 ms the file plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        await(() -> events.size() == 3);
        assertEquals(Arrays.asList("list:1", "list:error -6", "list:finish"), events);
        // Focus is still held right after the list finishes. It is given back only once 500 ms
        // pass on the system clock.
        assertNull(shadowOf(audio).getLastAbandonedAudioFocusRequest());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        await(() -> shadowOf(audio).getLastAbandonedAudioFocusRequest() != null);
    }

    /** Job 4: a text task, then a list task, run in order, each with its progress and finish. */
    @Test
    public void runsTheTaskQueueInOrder() throws Exception {
        TextTask text = new TextTask((short) 0, "go");
        text.addListener(log("text"));
        ListTask list = new ListTask((short) 0);
        list.items.add(new ListTask.Item(0, "left"));
        list.items.add(new ListTask.Item(0, "right"));
        list.addListener(log("list"));
        AudioTaskService service = service();
        service.submit(text);
        service.submit(list);
        await(() -> events.size() == 5);
        // The list starts only after the text task finishes. Progress counts items from 1.
        assertEquals(Arrays.asList("text:1", "text:finish", "list:1", "list:2", "list:finish"), events);
    }

    /** Job 5: the TTS engine's speech goes out through PcmAudioPlayer to a 16 kHz AudioTrack; the model paths lie under files/voice. */
    @Test
    public void speaksThroughPcmAudioPlayer() throws Exception {
        final AtomicInteger bytes = new AtomicInteger();
        final List<Integer> rates = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            bytes.addAndGet(data.length);
            rates.add(format.getSampleRate());
        });
        TextTask text = new TextTask((short) 0, "ok");
        text.addListener(log("text"));
        service().submit(text);
        await(() -> events.contains("text:finish"));
        // 2 × 1600 × 2 = 6400 bytes must reach the track in total for "ok".
        assertEquals(2 * 1600 * 2, bytes.get());
        assertEquals(16000, (int) rates.get(0));
        // With no voice path set, model paths fall back to the app's files/voice directory.
        TtsPaths.voicePath = null;
        assertEquals(app.getFilesDir() + "/voice/common.irf", TtsResources.getCommonModelPath());
    }
}
