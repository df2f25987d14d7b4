/*
 * Plain holder for a title and a score, tied to the details activity.
 */
package com.evvemex.brand.ui;

class DetailsPageHolder {

	final DetailsPageActivity activity;
	String title;
	float score;
	
	DetailsPageHolder(DetailsPageActivity activity) {
		this.activity = activity;
	}
}
