// Stand-in for Play Core 1.x's ReviewManager (Play Core 1.x is not served; see stubs/ in the
// README).
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager {
  Task<ReviewInfo> requestReviewFlow();

  Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
