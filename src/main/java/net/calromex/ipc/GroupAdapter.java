/*
 * Supplies a list widget with one row per string. Recycled rows are reused: getView inflates
 * group_item_view only for a new row and caches its TextView in a ViewHolder stored as the view
 * tag. Each call then fills in black text from the list.
 */
package net.calromex.ipc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A row per string of its list.
 */
public class GroupAdapter extends BaseAdapter {
    static class ViewHolder {
        TextView groupItem;

        ViewHolder() {
        }
     }

    private Context context;
    /**
     * Positions index this list directly, and getItemId returns the position itself.
     */
    private java.util.List<String> list;

    public GroupAdapter(android.content.Context context, java.util.List<String> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already holds its ViewHolder in its tag, which avoids repeating
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item_view, null);
            holder = new ViewHolder();
            holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Color and text are reset on every call because a recycled row still holds its earlier
        // contents.
        holder.groupItem.setTextColor(Color.BLACK);
        holder.groupItem.setText(list.get(position));
        return convertView;
    }
}
