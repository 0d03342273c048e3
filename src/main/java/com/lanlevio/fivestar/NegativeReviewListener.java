/*
 * Callback that receives the star count of a negative review.
 */
package com.lanlevio.fivestar;

public interface NegativeReviewListener {
	public void onNegativeReview(int star);
}
