/*
 * Wraps a ready-made Dialog in a DialogFragment so the fragment manager can show it, and passes
 * cancellation on to an optional listener. newInstance stores the dialog and listener in public
 * fields. onCreateDialog later hands back that dialog, and onCancel forwards the cancelled dialog
 * to the listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;
import androidx.annotation.Nullable;

public class CancellableDialogFragment
        extends DialogFragment {

  public Dialog dialog;
  public DialogInterface.OnCancelListener cancelListener;
  // Empty dialog returned when no dialog was supplied.
  public Dialog fallbackDialog;

  @NonNull
  public static CancellableDialogFragment newInstance(@NonNull Dialog dialog,
                                                      @Nullable
                                                      DialogInterface.OnCancelListener cancelListener) {
    CancellableDialogFragment dialogFragment = new CancellableDialogFragment();
    dialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
    // Listeners already set on the dialog are cleared, so a cancel reaches cancelListener through
    // this fragment's onCancel rather than through a listener left on the dialog.
    dialog.setOnCancelListener(null);
    dialog.setOnDismissListener(null);
    dialogFragment.dialog = dialog;
    if (cancelListener != null) {
      dialogFragment.cancelListener = cancelListener;
    }
    return dialogFragment;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    if (this.cancelListener != null) {
      this.cancelListener.onCancel(dialog);
    }
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = this.dialog;
    // The dialog lives in a plain field and is not saved in savedInstanceState, so a fragment
    // recreated by the system has none. It then stops acting as a dialog and returns an empty
    // AlertDialog, built once from the activity and reused.
    if (dialog == null) {
      setShowsDialog(false);
      if (this.fallbackDialog == null) {
        this.fallbackDialog = new AlertDialog.Builder(
                Preconditions.checkNotNull(getActivity()))
                .create();
      }
      dialog = this.fallbackDialog;
    }
    return dialog;

  }

  @Override
  public void show(FragmentManager manager, String tag) {
    super.show(manager, tag);
  }
}
