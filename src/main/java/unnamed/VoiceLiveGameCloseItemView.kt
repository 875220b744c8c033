/*
 * Builds a centred cell with one white 12sp label, shown selected (bold label, translucent white
 * background) exactly when updateSelected gets no current game, and plain otherwise.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.ZYGameInfo

/**
 * The first cell of the host's game panel: ends the room's game. It shows as selected while no
 * game is played.
 */
class VoiceLiveGameCloseItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseLinearLayout(context, attrs, defStyleAttr) {
    private val nameView = TextView(context)

    init {
        gravity = Gravity.CENTER
        nameView.setText(R.string.voicelive_game_close)
        nameView.setTextColor(Color.WHITE)
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        nameView.gravity = Gravity.CENTER
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Runs last in init, after the label is added, so a new cell starts selected, as for a
        // room playing no game.
        updateSelected(null)
    }

    fun updateSelected(playing: ZYGameInfo?) {
        val selected = playing == null
        // Setting isSelected also passes the selected state on to the label.
        isSelected = selected
        nameView.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        setBackgroundColor(if (selected) 0x33FFFFFF else Color.TRANSPARENT)
    }
}
