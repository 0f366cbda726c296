// Stand-in for EasyImage (pl.aprilapps.easyphotopicker): starts the camera/gallery intents and hands the picked images back as files.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class EasyImage {
  public enum ImageSource { GALLERY, CAMERA }

  public interface Callback {
    void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

    void onImagePickerError(Exception e, ImageSource source, int type);

    void onCanceled(ImageSource source, int type);
  }

  private static final int REQ_CHOOSER = 0x3A41;
  private static final int REQ_CAMERA = 0x3A42;
  private static final String PREFS = "easyimage";

  private EasyImage() {}

  public static Configuration configuration(Context context) {
    return new Configuration(context);
  }

  /**
   * Only the multiple-pick flag can be set; the library's Configuration also sets the image folder
   * name and copying to the public gallery.
   */
  public static final class Configuration {
    private final Context context;

    private Configuration(Context context) {
      this.context = context.getApplicationContext();
    }

    public Configuration setAllowMultiplePickInGallery(boolean allow) {
      prefs(context).edit().putBoolean("multiple", allow).apply();
      return this;
    }
  }

  public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
    activity.startActivityForResult(chooser(activity, chooserTitle, type), REQ_CHOOSER);
  }

  public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
    fragment.startActivityForResult(chooser(fragment.requireContext(), chooserTitle, type), REQ_CHOOSER);
  }

  /**
   * No EXTRA_OUTPUT file is passed, so the camera returns only its small thumbnail bitmap; the
   * library hands the camera an output file and gets the full-size photo.
   */
  public static void openCameraForImage(Activity activity, int type) {
    activity.startActivityForResult(camera(activity, type), REQ_CAMERA);
  }

  public static void openCameraForImage(Fragment fragment, int type) {
    fragment.startActivityForResult(camera(fragment.requireContext(), type), REQ_CAMERA);
  }

  /** Ignores results of other requests; a picked image is copied into a file in the app's cache. */
  public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callback callback) {
    if (requestCode != REQ_CHOOSER && requestCode != REQ_CAMERA) return;
    int type = prefs(activity).getInt("type", 0);
    boolean fromGallery = data != null && (data.getData() != null || data.getClipData() != null);
    ImageSource source = fromGallery ? ImageSource.GALLERY : ImageSource.CAMERA;
    if (resultCode != Activity.RESULT_OK || data == null) {
      callback.onCanceled(source, type);
      return;
    }
    try {
      List<File> files = new ArrayList<>();
      if (fromGallery) {
        ClipData clip = data.getClipData();
        if (clip != null) {
          for (int i = 0; i < clip.getItemCount(); i++) files.add(copy(activity, clip.getItemAt(i).getUri()));
        } else {
          files.add(copy(activity, data.getData()));
        }
      } else {
        // Without EXTRA_OUTPUT the camera app returns its picture as the "data" bitmap.
        Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (bitmap == null) {
          callback.onCanceled(source, type);
          return;
        }
        File file = newFile(activity, ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        files.add(file);
      }
      callback.onImagesPicked(files, source, type);
    } catch (Exception e) {
      callback.onImagePickerError(e, source, type);
    }
  }

  private static Intent chooser(Context context, String title, int type) {
    prefs(context).edit().putInt("type", type).apply();
    Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, prefs(context).getBoolean("multiple", false));
    // The camera entry in this chooser likewise has no output file, so a photo taken from it also
    // comes back as the thumbnail.
    return Intent.createChooser(gallery, title)
        .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
  }

  private static Intent camera(Context context, int type) {
    prefs(context).edit().putInt("type", type).apply();
    return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
  }

  private static File copy(Context context, Uri uri) throws Exception {
    File file = newFile(context, ".jpg");
    try (InputStream in = context.getContentResolver().openInputStream(uri);
         OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }
    return file;
  }

  private static File newFile(Context context, String suffix) throws Exception {
    File dir = new File(context.getCacheDir(), "EasyImage");
    dir.mkdirs();
    return File.createTempFile("image", suffix, dir);
  }

  private static android.content.SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }
}
