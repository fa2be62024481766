package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** An adapter that makes an item's view once (keeping its holder as the view's tag) and binds it to the item. */
public abstract class BaseItemAdapter extends AbstractBaseAdapter {
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
        if (holder == null) {
            convertView = createItemView(parent);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindViewHolder(holder, data.get(position));
        return convertView;
    }
}
