// Stand-in for DeepLinkDispatch's BaseDeepLinkDelegate: matches an activity's deep link against its registries' URI templates and opens the handler.
package com.airbnb.deeplinkdispatch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseDeepLinkDelegate {
  public static final String ACTION = "com.airbnb.deeplinkdispatch.DEEPLINK_ACTION";
  public static final String EXTRA_SUCCESSFUL = "com.airbnb.deeplinkdispatch.EXTRA_SUCCESSFUL";
  public static final String EXTRA_URI = "com.airbnb.deeplinkdispatch.EXTRA_URI";
  public static final String EXTRA_ERROR_MESSAGE = "com.airbnb.deeplinkdispatch.EXTRA_ERROR_MESSAGE";

  protected final List<? extends BaseRegistry> registries;
  protected final Map<String, String> pathSegmentReplacements;

  public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries) {
    this(registries, Collections.<String, String>emptyMap());
  }

  public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries, Map<String, String> pathSegmentReplacements) {
    this.registries = registries;
    // Stored only: dispatchFrom never substitutes these, whereas the library replaces <key> path
    // segments with their values before matching.
    this.pathSegmentReplacements = pathSegmentReplacements;
  }

  /**
   * Opens the class whose URI template matches the activity's intent data, with the template's
   * {placeholders} and the query parameters as string extras, "deep_link_uri" and
   * "is_deep_link_flag"; reports the outcome by local broadcast. Returns whether a template matched.
   */
  public boolean dispatchFrom(Activity activity) {
    Uri uri = activity.getIntent().getData();
    String error = uri == null ? "No Uri in given activity's intent." : "No registered entity to handle deep link: " + uri;
    boolean matched = false;
    if (uri != null) {
      String link = uri.toString().split("[?#]", 2)[0];
      for (BaseRegistry registry : registries) {
        for (DeepLinkEntry entry : registry.registry) {
          List<String> names = new ArrayList<>();
          Matcher m = Pattern.compile("\\{([^}]+)\\}").matcher(entry.uriTemplate);
          StringBuilder regex = new StringBuilder();
          int last = 0;
          while (m.find()) {
            regex.append(Pattern.quote(entry.uriTemplate.substring(last, m.start()))).append("([^/]*)");
            names.add(m.group(1));
            last = m.end();
          }
          regex.append(Pattern.quote(entry.uriTemplate.substring(last)));
          Matcher linkMatcher = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(link);
          if (matched || !linkMatcher.matches()) continue;
          matched = true;
          // Every matching entry is started as an activity here, METHOD entries included, whereas
          // the library calls the entry's static method for those and uses what it returns.
          Intent intent = new Intent(activity, entry.activityClass).setAction(Intent.ACTION_VIEW).setData(uri);
          if (activity.getIntent().getExtras() != null) intent.putExtras(activity.getIntent().getExtras());
          for (String key : uri.getQueryParameterNames()) intent.putExtra(key, uri.getQueryParameter(key));
          for (int i = 0; i < names.size(); i++) intent.putExtra(names.get(i), linkMatcher.group(i + 1));
          intent.putExtra("deep_link_uri", uri.toString()).putExtra("is_deep_link_flag", true);
          activity.startActivity(intent);
        }
      }
    }
    Intent result = new Intent(ACTION).putExtra(EXTRA_SUCCESSFUL, matched).putExtra(EXTRA_URI, uri == null ? "" : uri.toString());
    if (!matched) result.putExtra(EXTRA_ERROR_MESSAGE, error);
    LocalBroadcastManager.getInstance(activity).sendBroadcast(result);
    return matched;
  }
}
