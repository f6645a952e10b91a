// Stand-in for React Native's ViewManager (see stubs/ in the README): the type of a package's
// native views. This app has none, so it holds no members.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
