// Stand-in for Play Core 1.x's ReviewManagerFactory (Play Core 1.x is not served, and the Play
// Store's review service is absent; see stubs/ in the README). Its manager grants every review flow
// and completes it without showing a dialog, as the Play Store may do.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
  public static ReviewManager create(Context context) {
    return new ReviewManager() {
      @Override
      public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
      }

      @Override
      public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.forResult(null);
      }
    };
  }
}
