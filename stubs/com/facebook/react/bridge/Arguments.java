// Stand-in for React Native's Arguments (see stubs/ in the README): makes the maps and arrays that
// cross the bridge. Here they are plain Java collections that hold what is put in them.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Arguments {

  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }

  private static class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public boolean hasKey(String name) {
      return values.containsKey(name);
    }

    @Override
    public String getString(String name) {
      return (String) values.get(name);
    }

    @Override
    public int getInt(String name) {
      // A missing key gives a NullPointerException here, where React Native's native map throws
      // NoSuchKeyException.
      return ((Number) values.get(name)).intValue();
    }

    @Override
    public double getDouble(String name) {
      return ((Number) values.get(name)).doubleValue();
    }

    @Override
    public boolean getBoolean(String name) {
      return (Boolean) values.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
      return (ReadableMap) values.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
      return (ReadableArray) values.get(name);
    }

    @Override
    public void putString(String key, String value) {
      values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
      values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
      values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
      values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
      values.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
      values.put(key, value);
    }

    @Override
    public String toString() {
      return values.toString();
    }
  }

  private static class JavaOnlyArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    @Override
    public int size() {
      return values.size();
    }

    @Override
    public ReadableType getType(int index) {
      return ReadableType.of(values.get(index));
    }

    @Override
    public String getString(int index) {
      return (String) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
      return (ReadableMap) values.get(index);
    }

    @Override
    public void pushString(String value) {
      values.add(value);
    }

    @Override
    public void pushMap(ReadableMap map) {
      // Any ReadableMap is kept as the same object; React Native's WritableNativeArray accepts
      // only native maps or null and fails an assertion on others.
      values.add(map);
    }

    @Override
    public String toString() {
      return values.toString();
    }
  }
}
