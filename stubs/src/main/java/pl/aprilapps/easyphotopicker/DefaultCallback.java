// Stand-in for EasyImage's DefaultCallback: only onImagesPicked has to be written.
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callback {
  @Override
  public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {}

  @Override
  public void onCanceled(EasyImage.ImageSource source, int type) {}
}
