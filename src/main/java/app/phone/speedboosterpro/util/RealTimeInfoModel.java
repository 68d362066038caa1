/*
 * Holds one real-time info row: two image resource ids, a progress value and two strings, and
 * passes between components as a Parcelable. RealTimeInfoAdapter uses the images with
 * setImageResource and passes the progress value to its ProgressBar.
 */
package app.phone.speedboosterpro.util;

import android.os.Parcel;
import android.os.Parcelable;

public class RealTimeInfoModel implements Parcelable
{

	int infoImage, detailsImage, progressValue;
	String infoSource, infoValue;

	public RealTimeInfoModel() {
	}

	public void setInfoImage(int infoImage)
	{
		this.infoImage = infoImage;
	}

	public int getInfoImage()
	{
		return infoImage;
	}

	public void setDetailsImage(int detailsImage)
	{
		this.detailsImage = detailsImage;
	}

	public int getDetailsImage()
	{
		return detailsImage;
	}

	/**
	 * The setter's name differs from the getter getProgressValue; both use the progressValue
	 * field.
	 */
	public void setProgressBarValue(int progressValue)
	{
		this.progressValue = progressValue;
	}

	public int getProgressValue()
	{
		return progressValue;
	}

	public void setInfoSource(String infoSource)
	{
		this.infoSource = infoSource;
	}

	public String getInfoSource()
	{
		return infoSource;
	}

	public void setInfoValue(String infoValue)
	{
		this.infoValue = infoValue;
	}

	public String getInfoValue()
	{
		return infoValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here, three ints and then two strings, must match the reads in the Parcel
	 * constructor exactly, because Parcel values carry no names.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(infoImage);
		dest.writeInt(detailsImage);
		dest.writeInt(progressValue);
		dest.writeString(infoSource);
		dest.writeString(infoValue);

	}

	public static final Creator<RealTimeInfoModel> CREATOR = new Creator<RealTimeInfoModel>() {

		@Override
		public RealTimeInfoModel createFromParcel(Parcel in) {
			return new RealTimeInfoModel(in);
		}

		@Override
		public RealTimeInfoModel[] newArray(int size) {
			return new RealTimeInfoModel[size];
		}
	};

	/**
	 * Reads in the order writeToParcel writes; reordering either side shifts every later value
	 * into the wrong field.
	 */
	public RealTimeInfoModel(Parcel in) {
		infoImage = in.readInt();
		detailsImage = in.readInt();
		progressValue = in.readInt();
		infoSource = in.readString();
		infoValue = in.readString();
	}

	public RealTimeInfoModel(int infoImage, int detailsImage, int progressValue,
			String infoSource, String infoValue)
	{
		super();
		this.infoImage = infoImage;
		this.detailsImage = detailsImage;
		this.progressValue = progressValue;
		this.infoSource = infoSource;
		this.infoValue = infoValue;
	}

}
