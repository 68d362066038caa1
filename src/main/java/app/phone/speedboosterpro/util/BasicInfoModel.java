/*
 * Carries one label and value pair as two strings, and can be passed between components as a
 * Parcelable.
 */
package app.phone.speedboosterpro.util;

import android.os.Parcel;
import android.os.Parcelable;

public class BasicInfoModel implements Parcelable
{
	String infoSource, infoValue;


	public BasicInfoModel() {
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
	 * Writes infoSource and then infoValue; the Parcel constructor must read them in that same
	 * order, or the two strings swap.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(infoSource);
		dest.writeString(infoValue);

	}

	/**
	 * Android builds instances from a Parcel through this static CREATOR field.
	 */
	public static final Creator<BasicInfoModel> CREATOR = new Creator<BasicInfoModel>() {

		@Override
		public BasicInfoModel createFromParcel(Parcel in) {
			return new BasicInfoModel(in);
		}

		@Override
		public BasicInfoModel[] newArray(int size) {
			return new BasicInfoModel[size];
		}
	};

	public BasicInfoModel(Parcel in) {

		infoSource = in.readString();
		infoValue = in.readString();
	}

	public BasicInfoModel(String infoSource, String infoValue) {
		super();
		this.infoSource = infoSource;
		this.infoValue = infoValue;
	}

}
