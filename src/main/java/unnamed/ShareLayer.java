/*
 * Builds the share panel shown as a view layer and reports the user's choices to a
 * ShareLayerListener. It inflates the panel and fills a list with ShareItem rows through an inner
 * adapter and view holder. Tapping a row or its icon calls onItemSelected with that row's item,
 * while the cancel button, a touch outside the content area and the back key all call onCancel.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.map.fragmentcontainer.IViewLayer;
import com.autonavi.minimap.common.R;
import com.valdevia.widget.SimpleList;

import java.util.ArrayList;

/**
 * Feature: 分享弹窗
 */
public final class ShareLayer implements IViewLayer {

    private View rootView;
    private View contentView;
    private SimpleList shareList;
    private View cancelView;
    private ShareAdapter adapter;
    private ShareLayerListener listener;

    public interface ShareLayerListener {
        void onItemSelected(ShareItem data);

        public void onCancel();
    }

    /**
     * A null or empty title hides the title row. A null list throws IllegalArgumentException, but
     * only after the views and listeners are already set up.
     */
    public ShareLayer(Context context, ArrayList<ShareItem> list, String title,
                      ShareLayerListener l) {
        adapter = new ShareAdapter(context);
        listener = l;

        rootView = LayoutInflater.from(context).inflate(R.layout.share_view_layer_layout, null);
        contentView = rootView.findViewById(R.id.share_content_view);
        shareList = (SimpleList) rootView.findViewById(R.id.share_list);
        shareList.setAdapter(adapter);
        cancelView = rootView.findViewById(R.id.cancel);
        TextView titleView = (TextView) rootView.findViewById(R.id.panel_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        // Every touch on the root is consumed, and a press whose screen point falls outside the
        // content view's visible rectangle counts as a cancel.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    event.getX();
                    event.getY();

                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();

                    // 点击内容区域之外时关闭
                    Rect rect = new Rect();
                    contentView.getGlobalVisibleRect(rect);
                    if (!rect.contains(x, y)) {
                        onCancel();
                    }
                }
                return true;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        adapter.data = list;
        if (adapter.data == null) {
            throw new IllegalArgumentException("AbstractBaseAdapter don't support null data.");
        }
        adapter.observable.notifyChanged();
    }

    /**
     * With no listener, a cancel does nothing.
     */
    private void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void showBackground(boolean show) {
        // DO NOTHING
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Returning true keeps the back key in this layer, where it becomes a cancel.
     */
    @Override
    public boolean onBackPressed() {
        onCancel();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // DO NOTHING
    }

    /**
     * Rows are built from view_share_item and bound by casting each item to ShareItem, so the list
     * must hold only ShareItem objects.
     */
    final class ShareAdapter extends BaseItemAdapter {

        Context context;

        public ShareAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void bindViewHolder(AbstractBaseAdapter.ViewHolder holder, Object item) {
            ((ShareViewHolder) holder).setData((ShareItem) item);
        }

        @Override
        public AbstractBaseAdapter.ViewHolder createViewHolder(View view) {
            return new ShareViewHolder(view);
        }

        @Override
        public View createItemView(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_share_item, parent,
                    false);
            return view;
        }
    }

    final class ShareViewHolder extends AbstractBaseAdapter.ViewHolder {

        /**
         * Clicks are ignored until setData has bound an item.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (item == null) {
                    return;
                }

                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
        };
        View itemView;
        ImageView icon;
        TextView text;
        ShareItem item;

        public ShareViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            icon = (ImageView) itemView.findViewById(R.id.icon);
            text = (TextView) itemView.findViewById(R.id.text);
            // The icon and the whole row share one listener, so either tap selects the item.
            icon.setOnClickListener(clickListener);
            this.itemView.setOnClickListener(clickListener);
        }

        /**
         * A null argument keeps the item bound before. An item without display info is bound for
         * clicks, but its icon and text keep whatever the recycled view showed.
         */
        public void setData(ShareItem data) {
            if (data != null) {
                this.item = data;
                if (item != null && item.display != null) {
                    icon.setImageResource(item.display.iconRes);
                    text.setText(item.display.title);
                }
            }
        }
    }
}
