/*
 * Binds album rows from a Cursor into spinner item views. Each row becomes an Album whose display
 * name, media count and cover image fill the inflated item layout. The adapter starts with no
 * cursor, so rows appear only once a cursor is swapped or changed in. Covers are drawn through the
 * shared image loader, with a placeholder taken from the theme.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blm.videorecorder.R;
import com.blm.videorecorder.album.entity.Album;

import java.io.File;

/**
 * 相册 adapter
 *
 */
public final class AlbumAdapter extends CursorAdapter {
    private final Drawable placeholderDrawable;

    public AlbumAdapter(Context context) {
        super(context, null, false);
        // The placeholder comes from the current theme's attribute. recycle returns the TypedArray
        // to the framework once its single drawable has been read.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.album_thumbnail_placeholder
        });
        placeholderDrawable = ta.getDrawable(0);
        ta.recycle();
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_matiss_spinner_zjh, parent, false);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // Album.valueOf reads the cursor's current row, which CursorAdapter has already moved to
        // this item's position before calling bindView.
        Album album = Album.valueOf(cursor);

        // 视频文件夹名
        TextView albumName = view.findViewById(R.id.album_name);
        // The cover below needs a non-null coverPath, since new File(null) throws
        // NullPointerException.
        albumName.setText(album.getDisplayName(context));

        // 视频个数
        TextView mediaCount = view.findViewById(R.id.album_media_count);
        mediaCount.setText(String.valueOf(album.count));

        // 封面视频
        ImageView cover = view.findViewById(R.id.album_cover);
        // 加载封面
        MediaSelectionSpec.holder.get().imageLoader.displayUriWithPlaceholder(
                context,
                context.getResources().getDimensionPixelSize(R.dimen.media_grid_size),
                placeholderDrawable,
                cover,
                Uri.fromFile(new File(album.coverPath))
        );
    }
}
