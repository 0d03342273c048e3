/*
 * Callback that receives the star count chosen in a review.
 */
package com.lanlevio.fivestar;

public interface ReviewListener {
	public void onReview(int star);
}
