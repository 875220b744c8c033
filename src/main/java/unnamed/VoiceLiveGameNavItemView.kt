package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solvevio.voice_live.base.bean.ZYGameInfo

/**
 * One game of the host's game panel: its icon over its name. The icon is the selected one while
 * the room plays this game, else the unselected one.
 */
class VoiceLiveGameNavItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseLinearLayout(context, attrs, defStyleAttr) {
    private val iconView = ImageView(context)
    private val nameView = TextView(context)
    private var game: ZYGameInfo? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        iconView.scaleType = ImageView.ScaleType.CENTER_CROP
        val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics).toInt()
        addView(iconView, LayoutParams(iconSize, iconSize))
        nameView.setTextColor(Color.WHITE)
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        nameView.gravity = Gravity.CENTER
        nameView.maxLines = 1
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(info: ZYGameInfo) {
        game = info
        nameView.text = info.gameName
        updateSelected(null)
    }

    /** [playing] is the room's current game, or null in the normal (no game) mode. */
    fun updateSelected(playing: ZYGameInfo?) {
        val info = game ?: return
        val selected = playing != null && playing.gameId == info.gameId
        isSelected = selected
        nameView.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        Glide.with(this).load(if (selected) info.gameIconSelect else info.gameIconUnSelect).into(iconView)
    }
}
