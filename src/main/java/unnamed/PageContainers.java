package unnamed;

import android.view.View;

import java.util.List;

/** Helpers over page containers: an inactive container's content takes no input while it animates away. */
final class PageContainers {
    static void setActive(List<PageContainer> containers, boolean active) {
        for (PageContainer container : containers) {
            View content = container.getContentView();
            if (content != null) {
                content.setEnabled(active);
            }
        }
    }
}
