package unnamed;

import com.autonavi.common.ISingletonService;

/** The extra service slot of ClassMapping. */
public interface ExtraService extends ISingletonService {
}
