package net.calromex.ipc;

public class GroupAdapter {
    /**
     * Static nested, so a holder keeps no hidden reference to the GroupAdapter that created it.
     */
    static class ViewHolder {
        android.widget.TextView groupItem;

        ViewHolder() {
            throw new Error("Unresolved compilation problems: \n\tThe import java.util cannot be resolved\n\tThe import android.content cannot be resolved\n\tThe import android.graphics cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.widget cannot be resolved\n\tThe import android.widget cannot be resolved\n\tBaseAdapter cannot be resolved to a type\n\tContext cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tContext cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tContext cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tObject cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tView cannot be resolved to a type\n\tView cannot be resolved to a type\n\tViewGroup cannot be resolved to a type\n\tLayoutInflater cannot be resolved\n\tContext cannot be resolved to a type\n\tTextView cannot be resolved to a type\n\tTextView cannot be resolved to a type\n\tTextView cannot be resolved to a type\n\tColor cannot be resolved to a variable\n\tTextView cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tImplicit super constructor Object() is undefined for default constructor. Must define an explicit constructor\n\tTextView cannot be resolved to a type\n");
        }
     }

    private android.content.Context context;
    private java.util.List<String> list;

    /**
     * The context and list passed in are the adapter's only state, kept in the two private fields
     * above.
     */
    public GroupAdapter(android.content.Context context, java.util.List<String> list) {
        throw new Error("Unresolved compilation problems: \n\tThe import java.util cannot be resolved\n\tThe import android.content cannot be resolved\n\tThe import android.graphics cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.view cannot be resolved\n\tThe import android.widget cannot be resolved\n\tThe import android.widget cannot be resolved\n\tBaseAdapter cannot be resolved to a type\n\tContext cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tContext cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tContext cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tObject cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tView cannot be resolved to a type\n\tView cannot be resolved to a type\n\tViewGroup cannot be resolved to a type\n\tLayoutInflater cannot be resolved\n\tContext cannot be resolved to a type\n\tTextView cannot be resolved to a type\n\tTextView cannot be resolved to a type\n\tTextView cannot be resolved to a type\n\tColor cannot be resolved to a variable\n\tTextView cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n\tImplicit super constructor Object() is undefined for default constructor. Must define an explicit constructor\n\tTextView cannot be resolved to a type\n");
    }

    /**
     * getCount, getItem, getItemId and getView follow the Android list adapter method shapes. Here
     * position is an index into the list.
     */
    public int getCount() {
        throw new Error("Unresolved compilation problems: \n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n");
    }

    public Object getItem(int position) {
        throw new Error("Unresolved compilation problems: \n\tObject cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n");
    }

    public long getItemId(int position) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * convertView and parent carry the Android meanings of a previously created row view and the
     * containing view group.
     */
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        throw new Error("Unresolved compilation problems: \n\tView cannot be resolved to a type\n\tView cannot be resolved to a type\n\tViewGroup cannot be resolved to a type\n\tLayoutInflater cannot be resolved\n\tContext cannot be resolved to a type\n\tTextView cannot be resolved to a type\n\tTextView cannot be resolved to a type\n\tTextView cannot be resolved to a type\n\tColor cannot be resolved to a variable\n\tTextView cannot be resolved to a type\n\tList cannot be resolved to a type\n\tString cannot be resolved to a type\n");
    }
}
