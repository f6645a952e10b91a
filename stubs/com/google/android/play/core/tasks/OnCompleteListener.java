// Stand-in for Play Core 1.x's OnCompleteListener (Play Core 1.x is not served; see stubs/ in the
// README): told when a Task has finished.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
  void onComplete(Task<ResultT> task);
}
