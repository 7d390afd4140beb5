/*
 * Shows six groups of titles, read from string-array resources, in an expandable list where
 * tapping a child reveals its detail text inside the row. loadData fills childData with one
 * ChildItem array per group, in the same index order that getDetailText maps to detail arrays. The
 * adapter reads groupTitles and childData straight from the activity. expandedGroup and
 * expandedChild record which child's detail is shown. onGroupExpand and onChildClick update them
 * and each ChildItem's expanded flag, then call notifyDataSetChanged so getChildView shows or
 * hides the detail.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;

/**
 * 学堂Activity
 * 
 */
public class XueTangActivity extends ElrevanBaseActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {
	private ExpandableListView listView = null;
	private XueTangAdapter adapter;

	private String[] groupTitles = null;
	private List<ChildItem[]> childData = null;

	/**
	 * -1 means none. Together with expandedChild this points at the one ChildItem whose expanded
	 * flag is set, so that flag can be cleared when another child or group opens.
	 */
	private int expandedGroup = -1;
	private int expandedChild = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.elrevan_plug_activity_xuetang);
        setTitleRes(R.string.elrevan_plug_main_item_xuetang);
		// loadData has to run before setupListView, because the adapter reads groupTitles and
		// childData as soon as the list asks for counts.
		loadData();
		setupListView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The order of the adds fixes group indices 0 to 5, which getDetailText uses for its detail
	 * arrays. getGroupCount counts groupTitles, but getChildrenCount looks up childData by index,
	 * so titles and child arrays line up by position.
	 */
	private void loadData() {
		groupTitles = getResources().getStringArray(
				R.array.elrevan_plug_xuetang_group_title);
		childData = new ArrayList<ChildItem[]>();

		String[] base = getResources().getStringArray(R.array.elrevan_plug_xuetang_child_base);
		childData.add(toItems(base));

		String[] zhuxing = getResources()
				.getStringArray(R.array.elrevan_plug_xuetang_child_zhuxing);
		childData.add(toItems(zhuxing));

		String[] fuxing = getResources().getStringArray(R.array.elrevan_plug_xuetang_child_fuxing);
		childData.add(toItems(fuxing));

		String[] yixing = getResources().getStringArray(R.array.elrevan_plug_xuetang_child_yixing);
		childData.add(toItems(yixing));

		String[] fugui = getResources().getStringArray(R.array.elrevan_plug_xuetang_child_fugui);
		childData.add(toItems(fugui));

		String[] pinjian = getResources()
				.getStringArray(R.array.elrevan_plug_xuetang_child_pinjian);
		childData.add(toItems(pinjian));
	}

	/**
	 * Every item starts collapsed, and an empty array gives an empty group.
	 */
	private ChildItem[] toItems(String[] texts) {
		ChildItem[] items = new ChildItem[texts.length];

		for (int i = 0; i < texts.length; i++) {
			items[i] = new ChildItem(texts[i], false);
		}

		return items;
	}

	private void setupListView() {
		adapter = new XueTangAdapter(getActivity());
		listView = (ExpandableListView) findViewById(R.id.xuetang_expandablelist_view);
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(this);
		listView.setOnChildClickListener(this);

	}

	/**
	 * Returns entry childIndex of the group's detail array, so each detail array runs parallel to
	 * its child title array. For example, group 1 and child 3 read elrevan_plug_zhuxing_detail[3].
	 * Group indices outside 0 to 5 give null.
	 */
	private String getDetailText(int groupIndex, int childIndex) {
		int detailArrayAddr = 0x0;

		switch (groupIndex) {
		case 0:
			detailArrayAddr = R.array.elrevan_plug_base_detail;
			break;
		case 1:
			detailArrayAddr = R.array.elrevan_plug_zhuxing_detail;
			break;
		case 2:
			detailArrayAddr = R.array.elrevan_plug_fuxing_detail;
			break;
		case 3:
			detailArrayAddr = R.array.elrevan_plug_yixing_detail;
			break;
		case 4:
			detailArrayAddr = R.array.elrevan_plug_fugui_detail;
			break;
		case 5:
			detailArrayAddr = R.array.elrevan_plug_pinjian_detail;
			break;
		default:
			return null;
		}

		String[] details = getResources().getStringArray(detailArrayAddr);

		return details[childIndex];
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		if (groupPosition == expandedGroup) {
			if (expandedChild != -1) {
				childData.get(expandedGroup)[expandedChild].expanded = false;
				adapter.notifyDataSetChanged();
			}
			expandedGroup = -1;
			expandedChild = -1;
			return;
		} else {
			// Every other group is collapsed so that only this one shows its children. Then any
			// child left open from the earlier group is closed before the new group is recorded.
			for (int i = 0; i < childData.size(); i++) {
				if (i != groupPosition) {
					listView.collapseGroup(i);
				}
			}
			if (expandedChild != -1) {
				childData.get(expandedGroup)[expandedChild].expanded = false;
				adapter.notifyDataSetChanged();
			}
			expandedGroup = groupPosition;
			expandedChild = -1;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning true marks the click as handled, so the list does nothing further with it.
		ChildItem item = childData.get(groupPosition)[childPosition];

		// Take the state (2,4). Clicking (2,4) again closes it and resets both indices to -1.
		// Clicking (2,5) instead sets (2,5) expanded, clears (2,4), and records (2,5).
		if (groupPosition == expandedGroup && childPosition == expandedChild) {
			item.expanded = false;
			expandedChild = -1;
			expandedGroup = -1;
			adapter.notifyDataSetChanged();
		} else {
			item.expanded = true;
			if (expandedChild != -1 && expandedGroup != -1) {
				childData.get(expandedGroup)[expandedChild].expanded = false;
			}
			expandedChild = childPosition;
			expandedGroup = groupPosition;
			adapter.notifyDataSetChanged();
		}

		return true;
	}

	class GroupViewHolder {
		TextView titleView;
		ImageView indicatorView;
	}

	class ChildViewHolder {
		TextView titleView;
		TextView analysisView;
	}

	class XueTangAdapter extends BaseExpandableListAdapter {
		LayoutInflater inflater;

		/** 获得title数量 */
		public int getGroupCount() {
			return groupTitles.length;
		}

		/** 获得item数量 */
		public int getChildrenCount(int groupIndex) {
			ChildItem[] items = childData.get(groupIndex);
			return items.length;
		}

		@Override
		public Object getChild(int groupIndex, int childIndex) {
			return getChildItem(groupIndex, childIndex);
		}

		@Override
		public Object getGroup(int groupIndex) {
			return getGroupTitle(groupIndex);
		}

		public XueTangAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public String getGroupTitle(int groupIndex) {
			return groupTitles[groupIndex];
		}

		public ChildItem getChildItem(int groupIndex, int childIndex) {
			return childData.get(groupIndex)[childIndex];
		}

		@Override
		public View getGroupView(int groupIndex, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder;

			// A row is inflated only when no recycled view is given. Its holder is stored as the
			// tag and reused, which saves further findViewById calls.
			if (convertView == null) {
				holder = new GroupViewHolder();

				convertView = inflater.inflate(
						R.layout.elrevan_plug_xuetang_group_item, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.xuetang_group_title_text);
				holder.indicatorView = (ImageView) convertView
						.findViewById(R.id.xuetang_indicator_img);

				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			String groupTitle = getGroupTitle(groupIndex);
			holder.titleView.setText(groupTitle);

			// A down arrow shows for an expanded group and a right arrow otherwise.
			int indicatorResId = isExpanded ? R.drawable.elrevan_plug_point_down
					: R.drawable.elrevan_plug_point_right;
			holder.indicatorView.setImageResource(indicatorResId);

			return convertView;
		}

		@Override
		public View getChildView(int groupIndex, int childIndex,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.elrevan_plug_xuetang_child_item, null);

				holder = new ChildViewHolder();

				holder.titleView = (TextView) convertView
						.findViewById(R.id.xuetang_child_title_text);
				holder.analysisView = (TextView) convertView
						.findViewById(R.id.xuetang_child_analysis_text);

				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}

			ChildItem item = getChildItem(groupIndex, childIndex);
			holder.titleView.setText(item.title);

			// Both branches set the visibility because a recycled row may carry the other state.
			// The detail text is loaded only for the expanded child. GONE makes a collapsed row
			// take no space for the analysis text.
			if (item.expanded) {
				holder.analysisView.setVisibility(View.VISIBLE);

				String details = getDetailText(groupIndex, childIndex);
				holder.analysisView.setText(details);
			} else {
				holder.analysisView.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public long getChildId(int groupIndex, int childIndex) {
			// Packs group and child into one id: group 3, child 7 gives 307. Ids stay unique only
			// while a group has fewer than 100 children.
			return groupIndex * 100 + childIndex;
		}

		@Override
		public long getGroupId(int groupIndex) {
			return groupIndex;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupIndex, int childIndex) {
			return true;
		}
	}

	/**
	 * Per-row state. Title comes from resources, and expanded is toggled by the click and
	 * group-expand handlers.
	 */
	class ChildItem {
		String title;
		boolean expanded;

		public ChildItem(String title, boolean expanded) {
			this.title = title;
			this.expanded = expanded;
		}
	}
}
