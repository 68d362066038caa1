/*
 * Binds RealTimeInfoModel entries to rows of the real_time_info layout, each row with an icon, a
 * label, value text, a progress bar and a details image. Rows are recycled through a Holder stored
 * in the view tag, and updateView swaps in a new list and triggers a redraw.
 */
package app.phone.speedboosterpro.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.phone.speedboosterpro.R;

import java.util.ArrayList;

public class RealTimeInfoAdapter extends BaseAdapter {

	public ArrayList<RealTimeInfoModel> arrayList;
	Context cntxt;
	/**
	 * Leaves the list and the context null. getCount needs a list from updateView first, and
	 * inflating a new row needs the context, which only the two-argument constructor sets.
	 */
	public  RealTimeInfoAdapter() {
		
	}
	public RealTimeInfoAdapter(Context context,ArrayList<RealTimeInfoModel> arrayList) {
		this.arrayList=arrayList;
		cntxt=context;
	}

	public int getCount() {
		return arrayList.size();
	}

	public RealTimeInfoModel getItem(int position) {
		return arrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		Holder viewHolder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) cntxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.real_time_info, null);

			viewHolder = new Holder();
			viewHolder.infoImage = (ImageView) v
					.findViewById(R.id.imageViewInfoImage);
			viewHolder.infoSource = (TextView) v
					.findViewById(R.id.textViewInfoSource);
			viewHolder.infoValue = (TextView) v
					.findViewById(R.id.textViewInfoValue);
			viewHolder.progressbar = (ProgressBar) v
					.findViewById(R.id.progressBar);
			viewHolder.details = (ImageView) v
					.findViewById(R.id.imageViewDetails);

			v.setTag(viewHolder);

		} else
			viewHolder = (Holder) v.getTag();

		// Both images are set from int resource ids held in the model, and the progress bar takes
		// the model's progressValue as its progress.
		viewHolder.infoImage.setImageResource(arrayList.get(position)
				.getInfoImage());
		viewHolder.infoSource.setText(arrayList.get(position).getInfoSource());
		viewHolder.infoValue.setText(arrayList.get(position).getInfoValue());
		viewHolder.progressbar.setProgress(arrayList.get(position)
				.getProgressValue());
		viewHolder.details.setImageResource(arrayList.get(position)
				.getDetailsImage());
		return v;
	}

	public void updateView(ArrayList<RealTimeInfoModel> rtim) {
		 
	    // Holds the new list by reference, so later changes to that list show after the next
	    // notifyDataSetChanged.
	    arrayList = rtim;
	    notifyDataSetChanged();
	 
	}
	
	public class Holder {
		ImageView infoImage, details;
		TextView infoSource, infoValue;
		ProgressBar progressbar;
	}

}
