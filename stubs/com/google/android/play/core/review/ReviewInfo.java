// Stand-in for Play Core 1.x's ReviewInfo (Play Core 1.x is not served; see stubs/ in the README):
// the token of one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
  ReviewInfo() {
  }
}
