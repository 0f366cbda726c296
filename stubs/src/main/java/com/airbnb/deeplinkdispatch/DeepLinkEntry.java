// Stand-in for DeepLinkDispatch's DeepLinkEntry: one URI template and the class that handles it.
package com.airbnb.deeplinkdispatch;

public final class DeepLinkEntry {
  public enum Type { CLASS, METHOD }

  public final String uriTemplate;
  public final Type type;
  public final Class<?> activityClass;
  public final String method;

  public DeepLinkEntry(String uriTemplate, Type type, Class<?> activityClass, String method) {
    this.uriTemplate = uriTemplate;
    this.type = type;
    this.activityClass = activityClass;
    this.method = method;
  }
}
