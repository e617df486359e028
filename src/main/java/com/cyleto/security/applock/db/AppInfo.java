/*
 * Plain holder for an app's title, summary, detail text, sort key and order value, ordered only by
 * its sort key; the order field plays no part in comparison.
 */
package com.cyleto.security.applock.db;

import android.support.annotation.NonNull;

public class AppInfo implements Comparable {

	private String sortKey;
	private String summary;
	private String title;
	private String detail;
	private int order;

	/**
	 * Casts the argument to AppInfo, so comparing against any other type throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(@NonNull Object another) {
		return compareBySortKey((AppInfo) another);
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	/**
	 * @return The app information details
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * @param detail
	 *            The app information details
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Lexicographic String comparison: this object's sortKey must be non-null, and a null key on
	 * the other object also makes String.compareTo throw.
	 */
	public int compareBySortKey(@NonNull AppInfo appModel) {
		return this.sortKey.compareTo(appModel.getSortKey());
	}

}
