/*
 * Minimal view side of a page: it exposes a Context and accepts configuration changes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public interface PageView<Presenter extends PagePresenterApi> {

    void onConfigurationChanged(Configuration configuration);

    Context getContext();

}
