package unnamed;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The items of a list (SimpleList) and how each item's view is made and bound; observers hear when the data changed. */
public abstract class AbstractBaseAdapter {
    public List<?> data;
    public final DataSetObservable observable = new DataSetObservable();

    public abstract View createItemView(ViewGroup parent);

    public abstract ViewHolder createViewHolder(View view);

    public abstract void bindViewHolder(ViewHolder holder, Object item);

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
