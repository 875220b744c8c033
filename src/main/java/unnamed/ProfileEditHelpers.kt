package unnamed

import android.net.Uri
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.OssObject

/** The name shown for the member on the profile. */
fun Member.getDisplayName(): String = name

fun Member?.getAvatarUri(): Uri = this.avatarUri()

/** The upload answered with a stored object (a positive id). */
fun OssObject?.isUploadValid(): Boolean = this != null && id > 0

/** Caps the text at [maxLength] characters and calls [block] after each change. */
fun EditText.observeTextChange(maxLength: Int, block: (Editable?) -> Unit): TextWatcher {
    filters = arrayOf(InputFilter.LengthFilter(maxLength))
    return doAfterTextChanged(block)
}

/** Pads the view's bottom (e.g. by the keyboard's height), keeping the other sides. */
fun View.setBottomInset(bottom: Int) = setPadding(paddingLeft, paddingTop, paddingRight, bottom)

