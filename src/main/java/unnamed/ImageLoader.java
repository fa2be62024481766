package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Image loading used by the album list through MediaSelectionSpec.holder. Methods taking a single
 * resize use it for both width and height; AlbumAdapter passes media_grid_size. Methods taking
 * resizeX and resizeY size each side separately. displayUri, displayResourceId and displayPath
 * take no size. Whether the Cropped variants crop is left to the implementation.
 */
public interface ImageLoader {

    /**
     * load uri into target with the given size
     * @param context used to obtain something
     * @param resizeX target width
     * @param resizeY target height
     * @param target image load into
     * @param uri image uri
     */
    void displayUriSized(Context context, int resizeX, int resizeY,
                         ImageView target, Uri uri);

    /**
     * uri -> (placeholder, loading) -> target
     * @param context used to obtain something
     * @param resize target width and height
     * @param placeholder placeholder
     * @param target image load into
     * @param uri image uri
     */
    void displayUriWithPlaceholder(
            Context context,
            int resize,
            Drawable placeholder,
            ImageView target,
            Uri uri);

    /**
     * display uri into target
     * @param context used to obtain something
     * @param target image load into
     * @param uri image uri
     */
    void displayUri(Context context, ImageView target, Uri uri);

    /**
     * display resource into target
     * @param context used to obtain something
     * @param target image load into
     * @param resId resource id
     */
    void displayResourceId(Context context, ImageView target, Integer resId);

    /**
     * display path into target
     * @param context used to obtain something
     * @param target image load into
     * @param path image path
     */
    void displayPath(Context context, ImageView target, String path);

    /**
     * load uri into target with the given size
     * @param context used to obtain something
     * @param resizeX target width
     * @param resizeY target height
     * @param target image load into
     * @param uri image uri
     */
    void displayUriCropped(
            Context context,
            int resizeX,int resizeY,
            ImageView target,
            Uri uri);

    /**
     * load uri into target with the given size and placeholder
     * @param context used to obtain something
     * @param resize target width and height
     * @param placeholder placeholder
     * @param target image load into
     * @param uri image uri
     */
    void displayUriCroppedWithPlaceholder(
            Context context,
            int resize,
            Drawable placeholder,
            ImageView target,
            Uri uri
    );
}
