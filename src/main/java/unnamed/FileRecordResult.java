package unnamed;

import android.support.annotation.NonNull;

/**
 * Path, duration and stop reason of one finished recording. AmrFileWriter sets the duration at 20
 * ms per frame.
 */
public final class FileRecordResult implements RecordResult {
    public String path;
    public long duration;
    public int stopReason;

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final long getDuration() {
        return duration;
    }

    @Override
    public final int getStopReason() {
        return stopReason;
    }

    @NonNull
    @Override
    public final String toString() {
        return "FilePath: " + path + ", Duration: " + duration + ", StopReason: " + stopReason;
    }
}
