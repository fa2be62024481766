/*
 * Lifecycle, result, configuration, key and page-type callbacks that a page forwards to its
 * presenter; onKeyDown returns whether the key was consumed.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public interface PagePresenterApi<Page extends PageView> {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration configuration);

    void onResultData(int requestCode, int resultCode, PageParams data);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onKeyDown(int keyCode, KeyEvent event);

    int getPageType();

}
