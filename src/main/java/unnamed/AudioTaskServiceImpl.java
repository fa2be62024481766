/*
 * Playback tasks go into a queue; playNext, always run on the AudioExecutor, takes one into
 * current, and done clears current, gives up the focus and posts playNext again, so tasks play
 * strictly one after another. The queue's lock guards both the queue and each change of current.
 * The recording state (recorder, recordUid) is guarded by the instance's monitor instead. Cancel,
 * finish, clear, a lost focus and a call all go through stop, which ends a matching recording,
 * drops queued copies and then ends the playing task on the executor.
 */
package unnamed;

import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.iflytek.tts.TtsService.TtsEngine;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * ClassMapper's implementation of AudioTaskService; a task's uid is its timestamp.
 * A RecordTask records the microphone at 8 kHz into an AMR file (its path, or a new one among the recordings) until
 * finish or its maximum duration (stop reason 0), or cancel (1); one records at a time.
 * The other tasks play one after another, holding the audio focus: a TextTask is spoken (progress 1), a ListTask's
 * items in order (progress = items played; an item of code 1 is an audio file played at the task's weight as volume,
 * any other item's label is spoken), an EmptyTask only finishes. Losing the focus or a call ends the playing task.
 */
public final class AudioTaskServiceImpl implements AudioTaskService, AudioFocusManager.FocusListener {
    public static final int ITEM_FILE = 1;
    public static final int STOP_CANCEL = 1;
    private static final String FOCUS_TAG = "AudioTaskService";
    /**
     * Static, so TtsResources.init runs only on the first speak in the process, not once per
     * instance.
     */
    private static boolean ttsReady;
    private final LinkedList<TaskBase> queue = new LinkedList<>();
    final AudioFilePlayer player = new AudioFilePlayer();
    /**
     * Read without a lock by stop, clear and the player callbacks; written only under the queue
     * lock in playNext and done.
     */
    private volatile TaskBase current;
    private AudioRecorder recorder;
    /**
     * The timestamp of the task the recorder belongs to; stopRecording acts only on a match, so
     * stopping a playback task leaves a recording untouched.
     */
    private long recordUid;
    public short format;

    public AudioTaskServiceImpl() {
        AudioFocusManager.getInstance().addListener(this);
        // Old audio files are cleared off the caller's thread when the service is built.
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                AudioFileUtil.cleanExpiredFiles();
            }
        });
    }

    @Override
    public long submit(TaskBase task) {
        synchronized (queue) {
            queue.add(task);
        }
        // If a task is already playing, this playNext returns at once; done posts it again when
        // that task ends.
        AudioExecutor.getInstance().post(playNext);
        return task.getTimestamp();
    }

    @Override
    public synchronized long submit(final RecordTask task) {
        final long uid = task.getTimestamp();
        // The recorder is reused across recordings until a result or error releases it.
        if (recorder == null) {
            recorder = new AudioRecorder();
            recorder.sampleRate = 8000;
        }
        try {
            recorder.prepare();
        } catch (RecordException e) {
            task.onError(e);
            task.onFinish();
            return uid;
        }
        // For a task of uid 42 this is the recordings path of "42.amr".
        if (task.path == null) {
            task.path = AudioFileUtil.getFilePath(uid + ".amr");
        }
        // The local session lets release set recorder to null only while the field still holds
        // this same recorder.
        final AudioRecorder session = recorder;
        session.processor = new AmrAudioEncoder();
        session.output = new AmrFileWriter(task.path);
        session.listener = new RecordTaskListener() {
            @Override
            public void onStart() {
                task.onStart();
            }

            @Override
            public void onFinish() {
                task.onFinish();
            }

            @Override
            public void onResult(RecordResult result) {
                release(session);
                task.onResult(result);
                task.onFinish();
            }

            @Override
            public void onError(RecordException error) {
                release(session);
                task.onError(error);
                task.onFinish();
            }
        };
        // Set before start so that a finish or cancel arriving while recording starts already
        // matches.
        recordUid = uid;
        try {
            session.start();
        } catch (RecordException e) {
            // A failed start goes through the listener, which releases the recorder and finishes
            // the task; the return skips the timeout.
            session.listener.onError(e);
            return uid;
        }
        // After maxDuration ms the recording is stopped with reason 0; when it has already ended,
        // the recorder is null or recordUid has moved on and nothing happens.
        AudioExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRecording(uid, 0);
            }
        }, task.maxDuration);
        return uid;
    }

    @Override
    public void cancel(long uid) {
        stop(uid, STOP_CANCEL);
    }

    @Override
    public void finish(long uid) {
        stop(uid, 0);
    }

    @Override
    public void remove(long uid) {
        synchronized (queue) {
            for (Iterator<TaskBase> it = queue.iterator(); it.hasNext(); ) {
                // Every queued task with this uid is dropped; the playing one is not in the queue
                // and is ended by stop.
                if (it.next().getTimestamp() == uid) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void clear() {
        synchronized (queue) {
            queue.clear();
        }
        // The queue is emptied first, so the playNext that done posts finds nothing else to start.
        TaskBase task = current;
        if (task != null) {
            stop(task.getTimestamp(), 0);
        }
    }

    @Override
    public void setFormat(short format) {
        this.format = format;
    }

    @Override
    public void onFocusChange(int focusChange) {
        // A loss where the app may only duck is not matched and playback goes on.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            endPlaying();
        }
    }

    @Override
    public void onCallState(int state) {
        // Both ringing and off-hook end the playing task.
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            endPlaying();
        }
    }

    private void endPlaying() {
        TaskBase task = current;
        if (task != null) {
            stop(task.getTimestamp(), 0);
        }
    }

    private void stop(long uid, int reason) {
        stopRecording(uid, reason);
        remove(uid);
        final TaskBase task = current;
        if (task != null && task.getTimestamp() == uid) {
            AudioExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Stops both players because the task may be in a file item or in speech.
                    if (player.mediaPlayer.isPlaying()) {
                        player.mediaPlayer.stop();
                    }
                    TtsEngine.stop();
                    done(task);
                }
            });
        }
    }

    private synchronized void stopRecording(long uid, int reason) {
        if (recorder != null && recordUid == uid) {
            try {
                recorder.stopWithReason(reason);
            } catch (RecordException e) {
                AudioLogger.log("AudioTaskService", "stop: " + e);
            }
        }
    }

    private synchronized void release(AudioRecorder session) {
        session.release();
        if (recorder == session) {
            recorder = null;
        }
    }

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            TaskBase task;
            synchronized (queue) {
                // The check and the poll share one lock, so two posted runs can never start two
                // tasks.
                if (current != null || queue.isEmpty()) {
                    return;
                }
                current = task = queue.poll();
            }
            AudioFocusManager.getInstance().requestFocus(FOCUS_TAG, true);
            // kind 1 is a TextTask and kind 2 a ListTask; any other kind finishes at once.
            if (task.kind == 1) {
                speak(((TextTask) task).text);
                task.onProgress(1);
                done(task);
            } else if (task.kind == 2) {
                playItem((ListTask) task, 0);
            } else {
                done(task);
            }
        }
    };

    /**
     * Spoken items move on at once by recursion; a file item waits for the player's callback,
     * which reposts the next step on the executor.
     */
    private void playItem(final ListTask task, final int played) {
        final ListTask.Item item = task.next();
        if (item == null) {
            done(task);
        } else if (item.code != ITEM_FILE) {
            speak(item.label);
            task.onProgress(played + 1);
            playItem(task, played + 1);
        } else {
            player.listener = new TaskListener() {
                @Override
                public void onFinish() {
                    // AudioFilePlayer says it as the file begins
                }

                @Override
                public void onProgress(int progress) {
                    // A played file counts as one more item played.
                    next(played + 1);
                }

                @Override
                public void onError(RecordException error) {
                    task.onError(error);
                    // A failed file moves on without counting it: count equals played, so no
                    // progress is reported.
                    next(played);
                }

                private void next(final int count) {
                    AudioExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // A task stopped or replaced meanwhile is not resumed by a late
                            // callback.
                            if (current == task) {
                                if (count > played) {
                                    task.onProgress(count);
                                }
                                playItem(task, count);
                            }
                        }
                    });
                }
            };
            try {
                player.play(item.label, task.weight);
            } catch (RecordException e) {
                // When play throws, the error is reported and the next item is tried with the
                // count unchanged.
                task.onError(e);
                playItem(task, played);
            }
        }
    }

    private void done(TaskBase task) {
        synchronized (queue) {
            // A second done for the same task, from stop and from its own end, returns here, so
            // onFinish runs once.
            if (current != task) {
                return;
            }
            current = null;
        }
        AudioFocusManager.getInstance().abandonFocus(FOCUS_TAG);
        task.onFinish();
        AudioExecutor.getInstance().post(playNext);
    }

    private static void speak(String text) {
        // Not locked; speak is called from the executor.
        if (!ttsReady) {
            TtsResources.init();
            ttsReady = true;
        }
        TtsEngine.speak(text);
    }
}
