/*
 * Describes one tab by id, title and fragment. Equality and hashing use only the id, so two tabs
 * with the same id but different fragments count as one.
 */
package com.velvovel.ads.entity;

import android.support.v4.app.Fragment;

public final class TabInfo {
	
	public TabInfo(){
		
	}
	
	public TabInfo(int id, String title, Fragment fragment){
		this.id = id;
		this.title = title;
		this.fragment = fragment;
	}
	
	public int id;
	
	public String title;
	
	public Fragment fragment;
	
	@Override
	public final boolean equals(Object o) {
		TabInfo other = (TabInfo) o;
		return id == other.id;
	}
	
	@Override
	public final int hashCode() {
		return id;
	}
}
