// Stand-in for Play Core 1.x's Task (Play Core 1.x is not served; see stubs/ in the README). The
// review flow it carries finishes at once and never fails, so a Task is complete when made and
// tells each listener as it is added.
package com.google.android.play.core.tasks;

public class Task<ResultT> {
  private final ResultT result;

  private Task(ResultT result) {
    this.result = result;
  }

  public static <ResultT> Task<ResultT> forResult(ResultT result) {
    return new Task<>(result);
  }

  public boolean isSuccessful() {
    return true;
  }

  public ResultT getResult() {
    return result;
  }

  public Exception getException() {
    return null;
  }

  public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
    listener.onComplete(this);
    return this;
  }
}
