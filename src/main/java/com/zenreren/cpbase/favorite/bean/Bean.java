package com.zenreren.cpbase.favorite.bean;

import java.io.Serializable;

/**
 * Common base of the favourite list rows: the name and time shown in a row, and the kind of
 * row ("Recommend" for hot resources) that the adapters switch on.
 */
public class Bean implements Serializable {

	private String Name;
	private String Time;
	private String FavoriteType;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getFavoriteType() {
		return FavoriteType;
	}

	public void setFavoriteType(String favoriteType) {
		FavoriteType = favoriteType;
	}
}
