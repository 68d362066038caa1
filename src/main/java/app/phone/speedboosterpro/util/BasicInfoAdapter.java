/*
 * Binds a list of BasicInfoModel label and value pairs to rows of the basic_info layout. getView
 * reuses recycled rows through a Holder kept in each row's tag, and updateView swaps the backing
 * list and asks the view to redraw.
 */
package app.phone.speedboosterpro.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.phone.speedboosterpro.R;

import java.util.ArrayList;

public class BasicInfoAdapter extends BaseAdapter {

	public ArrayList<BasicInfoModel> arrayList;
	Context cntxt;
	
	public BasicInfoAdapter(Context context,ArrayList<BasicInfoModel> arrayList) {
		this.arrayList=arrayList;
		cntxt=context;
	}

	public int getCount() {
		return arrayList.size();
	}

	public BasicInfoModel getItem(int position) {
		return arrayList.get(position);
	}

	/**
	 * The position doubles as the id, so ids follow row order and change when the list is
	 * replaced.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		Holder viewHolder;
		// A recycled row already carries its Holder as its tag, so only new rows are inflated and
		// searched with findViewById.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) cntxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.basic_info, null);

			viewHolder = new Holder();
			viewHolder.infoSource = (TextView) v
					.findViewById(R.id.textViewBasicInfo);
			viewHolder.infoValue = (TextView) v
					.findViewById(R.id.textViewBasicValue);
			v.setTag(viewHolder);

		} else
			viewHolder = (Holder) v.getTag();

		viewHolder.infoSource.setText(arrayList.get(position).getInfoSource());
		viewHolder.infoValue.setText(arrayList.get(position).getInfoValue());
		
		return v;
	}

	public void updateView(ArrayList<BasicInfoModel> rtim) {
		 
	    arrayList = rtim;
	    notifyDataSetChanged();
	 
	}
	
	public class Holder {
		TextView infoSource, infoValue;
	}

}
