// Stand-in for Nammu (pl.tajchert.nammu): asks Android for permissions and calls back from the forwarded results.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import java.util.HashMap;
import java.util.Map;

public final class Nammu {
  private static final int FIRST_REQUEST_CODE = 0x4E00;
  private static final Map<Integer, PermissionCallback> pending = new HashMap<>();
  private static int nextRequestCode = FIRST_REQUEST_CODE;

  private Nammu() {}

  /** Nothing to set up: each request brings its own Activity or Fragment. */
  public static void init(Context context) {}

  public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
    askForPermission(activity, new String[] {permission}, callback);
  }

  /** Already granted: permissionGranted at once; otherwise Android asks and the result comes back through onRequestPermissionsResult. */
  public static void askForPermission(Activity activity, String[] permissions, PermissionCallback callback) {
    if (allGranted(activity, permissions)) {
      callback.permissionGranted();
    } else {
      ActivityCompat.requestPermissions(activity, permissions, register(callback));
    }
  }

  public static void askForPermission(Fragment fragment, String[] permissions, PermissionCallback callback) {
    if (allGranted(fragment.requireContext(), permissions)) {
      callback.permissionGranted();
    } else {
      fragment.requestPermissions(permissions, register(callback));
    }
  }

  /** Results of requests made elsewhere are ignored; an empty (cancelled) result counts as refused. */
  public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    PermissionCallback callback;
    synchronized (pending) {
      callback = pending.remove(requestCode);
    }
    if (callback == null) return;
    boolean granted = grantResults.length > 0;
    for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
    if (granted) callback.permissionGranted(); else callback.permissionRefused();
  }

  public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
    return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
  }

  private static boolean allGranted(Context context, String[] permissions) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
    }
    return true;
  }

  private static int register(PermissionCallback callback) {
    synchronized (pending) {
      int code = nextRequestCode;
      nextRequestCode = code == 0xFFFF ? FIRST_REQUEST_CODE : code + 1;
      pending.put(code, callback);
      return code;
    }
  }
}
