/*
 * Shows a caller-built Dialog through a fragment: wrap stores the dialog and an optional cancel
 * listener, onCreateDialog returns that dialog, and onCancel forwards cancellation to the
 * listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.internal.Preconditions;

public class DialogWrapperFragment extends BaseDialogFragment {

    public Dialog dialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;
    public Dialog defaultDialog;

    public static DialogWrapperFragment wrap(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        DialogWrapperFragment fragment = new DialogWrapperFragment();
        Dialog dialog1 = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // Listeners already on the dialog are cleared, so the caller's cancel handling runs
        // through onCancel and cancelListener.
        dialog1.setOnCancelListener(null);
        dialog1.setOnDismissListener(null);
        fragment.dialog = dialog1;
        if (cancelListener != null) {
            fragment.cancelListener = cancelListener;
        }
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An instance made without wrap has no dialog, so showing as a dialog is switched off and
        // a blank AlertDialog is built once and reused, which still gives a non-null result.
        if(dialog == null) {
            setShowsDialog(false);
            if (defaultDialog == null) {
                defaultDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getContext())).create();
            }
            return defaultDialog;
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
