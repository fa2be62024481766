package unnamed;

import com.autonavi.common.ISingletonService;

/**
 * Task service. submit returns a long, and cancel, finish and remove each take a long uid.
 */
public interface AudioTaskService extends ISingletonService, BaseService {
    long submit(TaskBase task);

    long submit(RecordTask task);

    void cancel(long uid);

    void finish(long uid);

    void remove(long uid);

    void clear();

    void setFormat(short format);
}
