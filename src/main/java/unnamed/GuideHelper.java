/*
 * Counts the pages of updateInfo.pages and builds the view for a position by decoding, on the
 * calling thread, the image file the provider gives for that page.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

/** Makes the views of an update's guide pages: each page's picture. */
public final class GuideHelper {
    private final Context context;
    private final UpdateInfo updateInfo;
    private final UpdateResourceProvider provider;

    public GuideHelper(Context context, UpdateInfo updateInfo, UpdateResourceProvider provider) {
        this.context = context;
        this.updateInfo = updateInfo;
        this.provider = provider;
    }

    public int getCount() {
        return updateInfo.pages.size();
    }

    public View createPageView(int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // When the file cannot be decoded, decodeFile gives null and the view is left empty.
        image.setImageBitmap(BitmapFactory.decodeFile(provider.getImage(updateInfo.pages.get(position)).getPath()));
        return image;
    }
}
