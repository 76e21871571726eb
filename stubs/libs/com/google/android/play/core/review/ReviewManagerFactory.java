/*
 * Stand-in for the Play review library's ReviewManagerFactory (com.google.android.play:review,
 * served and on the build's path): the library's own manager asks the Play Store app for the review
 * flow, and there is no Play Store here, so it can't answer. This hands out the library's own
 * FakeReviewManager instead, which answers the request and the launch of the review flow at once and
 * shows nothing. Only the member the app calls; it takes the place of the library's class.
 */
package com.google.android.play.core.review;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.testing.FakeReviewManager;

public class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    @NonNull
    public static ReviewManager create(@NonNull Context context) {
        return new FakeReviewManager(context);
    }
}
