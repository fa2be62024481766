/*
 * Full-screen dialog that pages through a list of image paths or URIs, loading each one with its
 * own Picasso instance into GIF-capable views. The user can optionally delete the current image.
 * The constructor copies the path list, wires the title, back, menu, cancel and delete controls,
 * and opens at a 1-based index. Tapping the menu slides up a footer with delete and cancel; delete
 * removes the current entry, rebuilds every page, reports the removed index to the
 * OnDeleteListener and dismisses once the list is empty. Dismissing shuts down the loader and
 * clears its memory cache.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.image.PictureFactory;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.picasso.LruCache;
import com.autonavi.minimap.ajx3.loader.picasso.Picasso;
import com.autonavi.minimap.ajx3.loader.picasso.Request;
import com.autonavi.minimap.ajx3.loader.picasso.RequestHandler;
import com.autonavi.minimap.ajx3.loader.picasso.Target;
import com.autonavi.minimap.ajx3.util.ViewUtils;
import com.autonavi.minimap.common.R;
import com.autonavi.server.aos.serverkey;
import com.autonavi.widget.gif.GifImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public final class ErrorPictureDialog extends ObservableDialog implements View.OnClickListener {

    /**
     * 点击删除回调监听 删除图片子类实现
     */
    private OnDeleteListener deleteCallback;
    /**
     * 标题文字
     */
    private TextView titleText;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 菜单按钮
     */
    private ImageButton rightButton;
    /**
     * 取消按钮
     */
    private TextView cancelButton;
    /**
     * 删除按钮
     */
    private TextView deleteButton;

    /**
     * A private copy of the caller's list, so deletions here leave the caller's list untouched; it
     * also serves as the lock for the delete step.
     */
    private ArrayList<String> pictureUrls;
    private ViewPager pager;
    private PictureAdapter pictureAdapter;
    /**
     * 底栏
     */
    private LinearLayout footerLayout;
    /**
     * 上次点击删除按钮的时间戳
     */
    private long lastClickTime;
    /**
     * Starts true, which lets touches on the overlay view fall through; it is set false while the
     * delete footer is shown (see touchBlocker).
     */
    private boolean touchBlocked = true;

    public ErrorPictureDialog(Activity context, ArrayList<String> imagePaths, OnDeleteListener deleteListener, int index) {
        super(context, R.style.custom_declare_dlg);
        pictureUrls = new ArrayList<>(imagePaths);

        setContentView(R.layout.error_pic_viewpager_layout);
        Window window = getWindow();
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
        window.setLayout(-1, -1);
        footerLayout = window.findViewById(R.id.delete_footer);
        titleText = window.findViewById(R.id.title_text_name);
        cancelButton = window.findViewById(R.id.footer_cancle_btn);
        deleteButton = window.findViewById(R.id.footer_delete_btn);
        titleText = window.findViewById(R.id.title_text_name);
        backButton = window.findViewById(R.id.title_btn_left);
        rightButton = window.findViewById(R.id.title_btn_right);
        pager = window.findViewById(R.id.error_pic_horizontal_pager);
        window.findViewById(R.id.touch).setOnTouchListener(touchBlocker);

        titleText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        pictureAdapter = new PictureAdapter();
        pager.setAdapter(pictureAdapter);
        pager.setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen.error_padding_low));

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based pager position to the 1-based counter; for example,
                // position 0 of 3 images shows "1/3".
                titleText.setText((position + 1) + "/" + pictureUrls.size());
            }
        });

        // Without a delete listener, the menu and delete buttons are hidden, so the delete path
        // cannot be reached from the UI.
        if(deleteListener == null) {
            rightButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else{
            this.deleteCallback = deleteListener;
        }

        // index is 1-based: with index 2 and three paths, the title reads "2/3" and the pager
        // opens item 1.
        titleText.setText(index + "/" + pictureUrls.size());
        pager.setCurrentItem(index - 1);
    }

    @Override
    public void dismiss() {
        // The adapter is notified and then released after the window is gone; release shuts down
        // this dialog's Picasso instance and empties its cache.
        super.dismiss();
        pictureAdapter.notifyDataSetChanged();
        pictureAdapter.release();
    }

    public void onClick(View v) {
        if (v == rightButton) {
            // Reacts only while the footer is hidden, so repeated taps do not replay the slide-in
            // animation.
            if (footerLayout.getVisibility() == View.GONE) {
                if(deleteCallback != null){
                    GradientDrawable myGrad = new GradientDrawable();
                    myGrad.setCornerRadius(2.0f);
                    // The delete button gets a rectangle with a 2px corner radius, filled with the
                    // color string from serverkey; Color.parseColor throws
                    // IllegalArgumentException if that string is not a valid color.
                    myGrad.setColor(Color.parseColor(serverkey.getDialogBtnColor()));
                    deleteButton.setBackground(myGrad);
                }
                // Clearing the flag makes the overlay touch view consume events while the footer
                // is open.
                touchBlocked = false;
                footerLayout.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.autonavi_bottom_in);
                anim.setDuration(100);
                footerLayout.setAnimation(anim);
            }
        }
        else if (v == deleteButton) {
            // Debounce: a delete is accepted only more than 1000 ms after the previous accepted
            // one, so a double tap removes a single image.
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                synchronized (pictureUrls) {
                    lastClickTime = System.currentTimeMillis();
                    // The current item is checked against the list size before removal; if it is
                    // out of range, nothing is removed but the footer still closes.
                    int index = pager.getCurrentItem();
                    if (index < pictureUrls.size()) {
                        pictureUrls.get(index);
                        pictureUrls.remove(index);
                        // Because getItemPosition returns POSITION_NONE, this makes the pager drop
                        // and recreate every page from the shortened list.
                        pictureAdapter.notifyDataSetChanged();
                        // Reports the 0-based pager index of the removed image; for example,
                        // deleting the first image reports 0.
                        deleteCallback.onItemDeleted(index);
                        // Deleting the last remaining image closes the dialog at once, skipping
                        // the title and footer updates.
                        if (pictureUrls.size() == 0) {
                            dismiss();
                            return;
                        }
                        // The counter is recomputed from the pager's position after the rebuild;
                        // deleting the middle image of "2/3" leaves two images and shows the new
                        // position out of 2.
                        titleText.setText((pager.getCurrentItem() + 1) + "/" + pictureUrls.size());
                    }
                    // The footer is hidden after each accepted delete, which restores pass-through
                    // touches on the overlay.
                    if (footerLayout.getVisibility() == View.VISIBLE) {
                        touchBlocked = true;
                        footerLayout.setVisibility(View.GONE);
                        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.autonavi_bottom_out);
                        anim.setDuration(100);
                        footerLayout.setAnimation(anim);
                    }
                }
            }
        }
        else if (v == cancelButton) {
            // Cancel only hides the footer, setting touchBlocked back to true so touches fall
            // through again.
            if (footerLayout.getVisibility() == View.VISIBLE) {
                touchBlocked = true;
                footerLayout.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.autonavi_bottom_out);
                anim.setDuration(100);
                footerLayout.setAnimation(anim);
            }
        }
        else if (v == backButton) {
            // Back dismisses, which also releases this dialog's image loader.
            dismiss();
        }
    }

    /**
     * GIF-capable view for one page, holding its Picasso target and source URI; the animation
     * plays only while the view is visible.
     */
    final class GifPictureView extends GifImageView {
        PictureTarget target;
        Uri source;
        /**
         * Set once a GifDrawable has been applied; until then, visibility changes call neither
         * play nor pause.
         */
        private boolean gifReady = false;
        public GifPictureView(Context context, Uri imagePath) {
            super(context);

            setScaleType(ScaleType.FIT_CENTER);
            target = new PictureTarget(this);
            source = imagePath;
        }

        @Override
        public void setImageDrawable(@Nullable Drawable drawable) {
            super.setImageDrawable(drawable);
            // Starts playback at once only if the view is already visible; otherwise setVisibility
            // starts it later.
            if (drawable instanceof GifDrawable) {
                if (getVisibility() == View.VISIBLE) {
                    play();
                }
                gifReady = true;
            }
            // The background is cleared after any image drawable is set; this passes null through
            // the setBackground override below, which does not mark the view ready.
            ViewUtils.setBackground(this, null);
        }

        @Override
        public void setBackground(Drawable background) {
            super.setBackground(background);
            // Handles a GIF given as a background the same way setImageDrawable handles one given
            // as an image.
            if (background instanceof GifDrawable) {
                if (getVisibility() == View.VISIBLE) {
                    play();
                }
                gifReady = true;
            }
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            // Pauses on any non-visible state, INVISIBLE or GONE, and resumes when the view is
            // shown again.
            if (gifReady) {
                if (visibility == View.VISIBLE) {
                    play();
                } else {
                    pause();
                }
            }
        }
    }

    /**
     * Picasso target that puts loaded bitmaps or GIFs into one image view.
     */
    final class PictureTarget implements Target {

        private ImageView imageView;

        public PictureTarget(ImageView imageView) { this.imageView = imageView; }

        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            PictureParams pictureParams = new PictureParams();
            // The bitmap is run through PictureFactory.edit with default PictureParams; when that
            // returns null, the view keeps whatever it showed.
            Drawable drawable = PictureFactory.edit(this.imageView.getContext(), bitmap, pictureParams);
            if (drawable != null) {
                this.imageView.setImageDrawable(drawable);
            }

        }

        /**
         * Load failures and the placeholder phase are ignored, so a failed image leaves its page
         * empty.
         */
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onGifDrawableLoaded(GifDrawable pDrawable, Picasso.LoadedFrom from) {
            // GIFs are set directly, so GifPictureView can start the animation.
            if (pDrawable != null) {
                this.imageView.setImageDrawable(pDrawable);
            }
        }
    }

    /**
     * Pager adapter over pictureUrls with its own Picasso instance and memory cache, both released
     * from dismiss.
     */
    final class PictureAdapter extends PagerAdapter {
        Picasso picasso;
        public LruCache cache;

        public PictureAdapter() {
            Context app = AMapAppGlobal.getApplication();
            ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            // The cache budget is a tenth of the app's memory class in bytes: a memory class of
            // 256 gives 256*1024*1024/10 = 26843545 bytes. If the ActivityManager is unavailable,
            // size stays 0 and the cache is created with size 0.
            int size = 0;
            // 针对largeHeap特殊处理
            boolean isLargeHeap = (app.getApplicationInfo().flags & 1048576) != 0 ;
            if (activityManager != null) {
                size = activityManager.getMemoryClass();
                // When isLargeHeap is true, the large memory class replaces the normal one.
                if (isLargeHeap){
                    size = activityManager.getLargeMemoryClass();
                }
            }
            cache = new LruCache(size * 1024 * 1024 / 10);
            Picasso.Builder builder = new Picasso.Builder(AMapAppGlobal.getApplication());
            // The MediaStore handler uses APIs from Android Q, so it is registered only from that
            // version on.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                builder.addRequestHandler(new MediaStoreRequestHandler());
            }
            picasso = builder.memoryCache(cache).build();
        }

        @Override
        public int getCount() {
            // Reads the live list, so a deletion shows up after notifyDataSetChanged.
            return pictureUrls != null ? pictureUrls.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marking every page as changed makes notifyDataSetChanged rebuild all pages, which
            // keeps page contents aligned after a removal shifts positions.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String imagePath = pictureUrls.get(position);

            // Absolute paths to existing files become file URIs; anything else, including an
            // absolute path whose file is missing, is parsed as a URI string.
            GifPictureView view = new GifPictureView(getContext(), imagePath.startsWith("/") ?
                    new File(imagePath).exists() ? Uri.fromFile(new File(imagePath)) : Uri.parse(imagePath) :
                    Uri.parse(imagePath));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(view, 0);
            if (imagePath != null) {
                // Loading is asynchronous; PictureTarget puts the result into the view when it
                // arrives.
                picasso.load(view.source).into(view.target);
            }

            return view;
        }

        /**
         * Called from dismiss after the window is gone.
         */
        public void release() {
            picasso.shutdown();
            cache.clear();
        }
    }

    /** 点击删除的监听 */
    public interface OnDeleteListener {
        /** 删除某个元素时回调监听 @param index 删除item的索引 */
        void onItemDeleted(int index);
    }

    static final class MediaStoreRequestHandler extends RequestHandler {
        @Override
        public boolean canHandleRequest(Request data){
            final Uri uri = data.uri;
            // Claims only content URIs whose authority is "media"; all others are left to
            // Picasso's other handlers.
            return ("content".equals(uri.getScheme())) && ("media".equals(uri.getAuthority()));
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        @Nullable
        @Override
        public Result load(Request r, int networkPolicy) {
            Bitmap bitmap;
            ContentResolver cr = AMapAppGlobal.getApplication().getContentResolver();
            // When the request carries a target size, a thumbnail of that size is tried first; a
            // null result or an IOException falls through to the full decode.
            if (r.hasSize()) {
                try{
                    Size targetSize = new Size(r.targetWidth, r.targetHeight);
                    bitmap = cr.loadThumbnail(r.uri, targetSize, null);
                    if (bitmap != null){
                        return new Result(bitmap, Picasso.LoadedFrom.DISK);
                    }
                } catch (IOException e){
                    // fall back to decoding the full image
                }
            }
            // On an IOException the bitmap becomes null, and null is returned instead of a Result.
            ImageDecoder.Source mSource = ImageDecoder.createSource(cr, r.uri);
            try{
                bitmap = ImageDecoder.decodeBitmap(mSource);
            }
            catch (IOException e){
                bitmap = null;
            }
            return bitmap == null ? null : (new Result(bitmap, Picasso.LoadedFrom.DISK));
        }
    }

    /** 触摸不响应 便于点击遮盖下的控件 */
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        // Returning true consumes the touch. While touchBlocked is true this returns false, so
        // touches reach the controls under the overlay; while the footer is open it returns true
        // and the overlay swallows them.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return !touchBlocked;
        }
    };
}
