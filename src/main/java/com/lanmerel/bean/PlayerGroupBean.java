/*
 * Named, selectable group of ImmClientBean players that Android can flatten into a Parcel and
 * rebuild. writeToParcel writes id, selection flag, name and players in that order, and the Parcel
 * constructor reads them back in the same order, so the two must always change together.
 */
package com.lanmerel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.UUID;

public class PlayerGroupBean implements Parcelable{
	/**
	 * Each new instance gets a random UUID string; the Parcel constructor overwrites it with the
	 * written id, so a group keeps its id across parceling.
	 */
	private String id = UUID.randomUUID().toString();
	private boolean isSelect;
	private String name;
	private List<ImmClientBean> players;
	public PlayerGroupBean(){
		
	}
	protected PlayerGroupBean(Parcel in) {
		id = in.readString();
		// The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
		// as true.
		isSelect = in.readByte() != 0;
		name = in.readString();
		// Needs ImmClientBean to be Parcelable with a CREATOR, matching writeTypedList below.
		players = in.createTypedArrayList(ImmClientBean.CREATOR);
	}
	public static final Creator<PlayerGroupBean> CREATOR = new Creator<PlayerGroupBean>() {
		@Override
		public PlayerGroupBean createFromParcel(Parcel in) {
			return new PlayerGroupBean(in);
		}
		
		@Override
		public PlayerGroupBean[] newArray(int size) {
			return new PlayerGroupBean[size];
		}
	};
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public List<ImmClientBean> getPlayers() {
		return players;
	}
	public void setPlayers(List<ImmClientBean> players) {
		this.players = players;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeByte((byte) (isSelect ? 1 : 0));
		dest.writeString(name);
		dest.writeTypedList(players);
	}
}
