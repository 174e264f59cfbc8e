/*
 * Holds one gain entry's fields, exposed to Gson, and lets Android pass it between components as a
 * Parcelable. writeToParcel writes all twelve fields in a fixed order, ten strings and two floats,
 * and CREATOR.createFromParcel reads them back in that same order into a fresh instance.
 * NewGainDetailsActivity receives an instance this way through its "GainBean" intent extra.
 */
package com.dalvarix.more.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class NewGainpojo implements Parcelable {

	/**
	 * Android rebuilds instances through this public static field, which must be named CREATOR for
	 * the platform to find it.
	 */
	public static final Creator<NewGainpojo> CREATOR = new Creator<NewGainpojo>() {

		@Override
		public NewGainpojo createFromParcel(Parcel source) {

			// Reads must mirror writeToParcel exactly, because a Parcel carries no field names:
			// swapping two reads, or reading a float where a string was written, shifts every
			// later value.
			final NewGainpojo bean = new NewGainpojo();
			bean.username = source.readString();
			bean.headpic = source.readString();
			bean.province = source.readString();
			bean.city = source.readString();
			bean.adddate = source.readString();
			bean.start_date = source.readString();
			bean.end_date = source.readString();
			bean.total_price = source.readString();
			bean.prepay_price = source.readFloat();
			bean.pingjiafanxian = source.readString();
			bean.fuwufei = source.readFloat();
			bean.days=source.readString();
			return bean;
		}

		@Override
		public NewGainpojo[] newArray(int size) {
			return new NewGainpojo[size];
		}

	};
	
	@Expose
	public String username;
	@Expose
	public String headpic;
	
	@Expose
	public String province;
	@Expose
	public String city;
	@Expose
	public String adddate;
	@Expose
	public String start_date;
	@Expose
	public String end_date;
	@Expose
	public String total_price;
	@Expose
	public float prepay_price;
	@Expose
	public String pingjiafanxian;
	@Expose
	public float fuwufei; 
	@Expose
	public String days;

	@Override
	public int describeContents() {
		// Returns 0 since no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract createFromParcel relies on, so a new field must go in
		// at the same position in both methods.
		dest.writeString(username);
		dest.writeString(headpic);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(adddate);
		dest.writeString(start_date);
		dest.writeString(end_date);
		dest.writeString(total_price);
		dest.writeFloat(prepay_price);
		dest.writeString(pingjiafanxian);
		dest.writeFloat(fuwufei);
		dest.writeString(days);
	}
}
