/*
 * Sets a ListView's layout height so that all its rows fit, and changes nothing when there is no
 * adapter, no items or no layout params.
 */
package net.calromex.ipc;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;

public class ListHeightUtils {

	
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null || listAdapter.getCount() == 0) {
			return;
		}
		
		// 以第一项的高度估算全部列表项的高度
		View item = listAdapter.getView(0, null, listView);
		item.measure(0, 0);
		// Every row is taken to be as tall as the first, so 5 rows of 40px with a 2px divider give
		// 40*5 + 2*4 = 208.
		int totalHeight = item.getMeasuredHeight()*listAdapter.getCount() + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			return;
		}
		
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
