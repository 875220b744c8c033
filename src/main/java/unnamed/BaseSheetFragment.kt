package unnamed

import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A fragment shown as a bottom sheet. */
open class BaseSheetFragment : BottomSheetDialogFragment()

open class BaseSheetDialogFragment : BottomSheetDialogFragment()

open class BaseViewModel : ViewModel()
