/*
 * Runs the Google Play in-app review flow when JavaScript asks for it, and records a timestamp in
 * the activity's preferences when the flow finishes. requestRating keeps the caller's promise in a
 * field, and asynchronous callbacks then chain requestReviewFlow, launchReviewFlow,
 * onReviewFlowComplete and onCompleteRatingRequestFlow. Whichever path ends first settles the
 * stored promise and clears the field, so it is settled at most once. The field holds one promise
 * only, so a new call replaces any pending one.
 */
package com.fenrifen.photovault;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class RatingModule extends ReactContextBaseJavaModule {

  /**
   * Preference key under which the rating timestamp is written.
   */
  private static final String SUCCESS_KEY = "com.fenrifen.photovault.RatedFULL#INI";
  
  private static final String MODULE_NAME = "RatingModule";
  
  private static final String E_FAILED_TO_REQUEST_RATING = "FAILED_TO_REQUEST_RATING";
  private static final String E_ACTIVITY_DOES_NOT_EXIST = "ACTIVITY_DOES_NOT_EXIST";
  /**
   * Promise from the latest requestRating call; it is null once it has been resolved or rejected.
   */
  private Promise promise;

  RatingModule(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return MODULE_NAME;
  }

  @ReactMethod
  public void requestRating(Promise promise) {

    // The promise is stored before the activity check so that sendError has something to reject on
    // the early return.
    this.promise = promise;

    Activity currentActivity = getCurrentActivity();
    if (currentActivity == null) {
      sendError(E_ACTIVITY_DOES_NOT_EXIST, "Current activity does not exist");
      return;
    }

    try {

      ReviewManager manager = ReviewManagerFactory.create(getReactApplicationContext());
      Task<ReviewInfo> request = manager.requestReviewFlow();
      // The listener runs when the review-info request finishes, and it reuses the activity
      // captured here rather than looking up the current one again.
      request.addOnCompleteListener((Task<ReviewInfo> task) -> launchReviewFlow(manager, currentActivity, task));

    } catch (Exception e) {

      sendError(E_FAILED_TO_REQUEST_RATING, e.getMessage());

    }

  }

  

  private void launchReviewFlow(ReviewManager manager, Activity currentActivity, Task<ReviewInfo> task) {
        
    if (task.isSuccessful()) {

      // Launch flow
      ReviewInfo reviewInfo = task.getResult();

      // This second task shows the review UI over the captured activity; its completion leads on
      // to the preference write and the promise's resolution.
      Task<Void> flow = manager.launchReviewFlow(currentActivity, reviewInfo);

      flow.addOnCompleteListener((Task<Void> result) -> onReviewFlowComplete(currentActivity, result));
    } else {

      sendError(E_FAILED_TO_REQUEST_RATING, "Requesting Info Failed", task.getException());

    }
  }

  private void onReviewFlowComplete(Activity currentActivity, Task<Void> task) {
    // The flow's outcome is not checked; the promise is always resolved
    onCompleteRatingRequestFlow(currentActivity);
  }

  private void onCompleteRatingRequestFlow(Activity activity) {

    // Set in shared pref that app has been rated
    try {
      // getPreferences returns a file private to this activity's class, so the timestamp can be
      // read back only through that same activity's preferences.
      SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      // The value is the current epoch time in milliseconds, stored as a decimal string.
      editor.putString(SUCCESS_KEY, String.valueOf(System.currentTimeMillis()));
      // apply() writes to disk asynchronously and reports no failure; the surrounding catch also
      // ignores errors, so the promise is still resolved below.
      editor.apply();
    } catch (Exception e) {
    }

    // The field is copied and cleared before the promise is resolved, so a later sendError or
    // completion finds null and does nothing.
    Promise pending = this.promise;
    if (pending != null) {
      this.promise = null;
      pending.resolve(null);
    }
  }

  private void sendError(String errorCode, String message) {
    sendError(errorCode, message, null);
  }

  /**
   * This shares the clear-then-settle pattern with onCompleteRatingRequestFlow, and the exception
   * may be null when called through the two-argument overload.
   */
  private void sendError(String errorCode, String message, Exception exception) {
    Promise pending = this.promise;
    if (pending != null) {
      this.promise = null;
      pending.reject(errorCode, message, exception);
    }
  }

}
