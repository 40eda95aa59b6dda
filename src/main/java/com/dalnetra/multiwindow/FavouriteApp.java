/*
 * A serializable pair of package name and display label for one favourite app, with both fields
 * public and mutable.
 */
package com.dalnetra.multiwindow;

import java.io.Serializable;

public class FavouriteApp implements Serializable{
	public String packageName, label;

	public FavouriteApp(String pName, String lbl) {
		this.packageName = pName;
		this.label = lbl;
	}

}
