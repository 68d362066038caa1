/*
 * Adapts groups of app entries to an expandable list in which each group row and child row has a
 * toggle that marks entries as selected. groupList and childList are parallel by index: group i's
 * children are childList.get(i), and both toggle handlers keep the group's selected flag in step
 * with its children. After any toggle, the sizes of the selected children in all groups are summed
 * through getGroupSize and written as megabytes to the TextView passed to the constructor. Both
 * kinds of row use one layout, and position rules hide the icons in group 2 and the toggles in
 * group 1.
 */
package app.phone.speedboosterpro;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.phone.speedboosterpro.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	Context context;
	ArrayList<group_model> groupList;
	/**
	 * Holds one list per group, indexed like groupList; each group position needs an entry here,
	 * or getChildrenCount and getGroupSize throw on the index.
	 */
	ArrayList<List<app_model>> childList;
	/**
	 * Shows the running total of selected sizes in megabytes; only updateMemoryTextView writes to
	 * it.
	 */
	private TextView memory;
	private LayoutInflater layout_inflator;
	@SuppressWarnings("deprecation")
	public ExpandableListAdapter(Context context,
			ArrayList<group_model> groupList,
			ArrayList<List<app_model>> childList, TextView memory) {
		this.context = context;
		this.groupList = groupList;
		this.childList = childList;
		this.memory = memory;
		layout_inflator = LayoutInflater.from(context);
	}

	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one id, e.g. group 2, child 5 gives 2053. Child ids stay
		// distinct only while each group has fewer than 1024 children, which hasStableIds depends
		// on.
		return groupPosition * 1024 + childPosition;
	}

	public void setCurrentGroupSize(int groupPosition) {

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final ChildHolder holder;
		// A recycled row already carries its ChildHolder in the default tag, so findViewById runs
		// only when a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_child_item, null);
			holder = new ChildHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.imageView_item1);
			holder.name = (TextView) convertView.findViewById(R.id.textView_item1);
			holder.size = (TextView) convertView.findViewById(R.id.textView_item2);
			holder.tgl = (ToggleButton) convertView.findViewById(R.id.toggleButton1);
			Utility.setTypeface(holder.name, context);
			Utility.setTypeface(holder.size, context);

			convertView.setTag(holder);
			convertView.setTag(R.id.imageView_item1, holder.icon);
			convertView.setTag(R.id.textView_item1, holder.name);
			convertView.setTag(R.id.textView_item2, holder.size);
			convertView.setTag(R.id.toggleButton1, holder.tgl);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// The tag is reset on every bind, so the click listener of a recycled row reads the row's
		// current positions and not those of an earlier binding.
		holder.tgl.setTag(new posHolder(groupPosition, childPosition));

		app_model obj = (app_model) getChild(groupPosition, childPosition);

		// Group 2 rows show no icon and group 1 rows show no toggle; the other groups show both.
		if (groupPosition != 2) {
			holder.icon.setImageDrawable(obj.getIcon());
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		holder.name.setText(obj.getApp_name());
		holder.tgl.setChecked(obj.isSelected());

		if (groupPosition == 1) {
			holder.tgl.setVisibility(View.GONE);
		} else {
			holder.tgl.setVisibility(View.VISIBLE);
		}

		// The size line normally shows the formatted byte size. Id "-111" replaces it with the
		// path, and ids "-002" and "-001" append an install status to whatever text is already
		// there.
		holder.size.setText("" + Formatter.formatFileSize(context, obj.getApp_mem()));

		if (obj.getApp_id().equals("-111")) {
			holder.size.setText("" + obj.getApp_Path());
		}

		if (obj.getApp_id().equals("-002")) {
			holder.size.setText(holder.size.getText() + " [Installed]");
		} else if (obj.getApp_id().equals("-001")) {
			holder.size.setText(holder.size.getText() + " [Not Installed]");
		}
		holder.tgl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				long value = 0;
				posHolder position = (posHolder) v.getTag();
				app_model obj = (app_model) getChild(position.groupPosition, position.childPosition);
				obj.setSelected(holder.tgl.isChecked());
				group_model grp_model = (group_model) getGroup(groupPosition);
				// Checking a child marks the group as selected only when every child is now
				// selected; e.g. in a group of 3 with 2 selected, checking the third selects the
				// group. Unchecking any child clears the group's flag.
				if (holder.tgl.isChecked()) {
					if (!grp_model.isSelected()) {
						List<app_model> app_list = childList.get(groupPosition);
						boolean group_check = true;
						for (int i = 0; i < app_list.size(); i++) {
							if (!app_list.get(i).isSelected()) {
								group_check = false;
								break;
							}
						}
						grp_model.setSelected(group_check);
						notifyDataSetChanged();
					}
				} else {
					if (grp_model.isSelected()) {
						grp_model.setSelected(false);
						notifyDataSetChanged();
					}
				}
				// Sums the selected children of every group.
				for (int i = 0; i < groupList.size(); i++) {
					value += getGroupSize(i);
				}
				updateMemoryTextView(value);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public int getGroupCount() {
		return groupList.size();
	}

	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition * 1024;
	}

	/**
	 * Sums app_mem over the selected children only, so a group with no children or none selected
	 * gives 0.
	 */
	public long getGroupSize(int groupPosition) {
		long size = 0;
		for (int i = 0; i < childList.get(groupPosition).size(); i++) {
			if (childList.get(groupPosition).get(i).isSelected()) {
				size += childList.get(groupPosition).get(i).getApp_mem();
			}
		}
		return size;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		final GroupHolder holder;
		if (convertView == null) {
			// Group rows reuse the child row layout with the icon hidden. The size line shows the
			// group's selected total, not the size of all its children.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_child_item, null);
			holder = new GroupHolder();
			holder.name = (TextView) convertView.findViewById(R.id.textView_item1);
			holder.size = (TextView) convertView.findViewById(R.id.textView_item2);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView_item1);
			holder.tgl = (ToggleButton) convertView.findViewById(R.id.toggleButton1);

			Utility.setTypeface(holder.name, context);
			Utility.setTypeface(holder.size, context);

			convertView.setTag(holder);
			convertView.setTag(R.id.textView1, holder.name);
			convertView.setTag(R.id.textView_item2, holder.size);
			convertView.setTag(R.id.imageView_item1, holder.icon);
			convertView.setTag(R.id.toggleButton1, holder.tgl);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		// The group position is stored as an Integer on the toggle, and the listener reads it back
		// by unboxing.
		holder.tgl.setTag(groupPosition);
		holder.icon.setVisibility(View.GONE);
		holder.size.setText(Formatter.formatFileSize(context, getGroupSize(groupPosition)));

		group_model model = (group_model) getGroup(groupPosition);
		String st = model.getName();
		holder.name.setText(st);
		// The group toggle copies its state to every child. The total then counts the selected
		// children of every group.
		holder.tgl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				long value = 0;
				List<app_model> child_list = childList.get(pos);
				groupList.get(pos).setSelected(holder.tgl.isChecked());
				Iterator<app_model> it = child_list.iterator();
				while (it.hasNext()) {
					app_model app_model1 = it.next();
					app_model1.setSelected(holder.tgl.isChecked());

					notifyDataSetChanged();
				}

				for (int i = 0; i < groupList.size(); i++) {
					value += getGroupSize(i);
				}
				updateMemoryTextView(value);
				notifyDataSetChanged();

			}

		});

		// setChecked does not fire an OnClickListener, so setting the state after the listener is
		// attached does not re-run the selection logic.
		holder.tgl.setChecked(model.isSelected());

		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Converts bytes to megabytes with two decimals, e.g. 5,242,880 gives 5.00 and 1,572,864 gives
	 * 1.50, using the default locale's decimal separator.
	 */
	public void updateMemoryTextView(long value) {
		memory.setText(""
				+ String.format("%.2f", (value) / (float) (1024 * 1024)) );
	}

	class ChildHolder {
		ImageView icon;
		TextView name;
		TextView size;
		ToggleButton tgl;
	}

	class GroupHolder {
		ImageView icon;
		TextView name;
		TextView size;
		ToggleButton tgl;
	}

	/**
	 * Carries a child's group and child positions as the toggle's tag.
	 */
	class posHolder {
		int groupPosition;
		int childPosition;

		public posHolder(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}
	}


}
