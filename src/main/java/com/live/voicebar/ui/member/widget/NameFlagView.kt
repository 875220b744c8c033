/*
 * Shows a member's name with an official flag and a contribute-level icon. The init block restyles
 * the name and flag from XML attributes. setLiveMember and setMember fill the views from the two
 * member types, and each call also sets the level icon's click action, which opens a page in
 * BrowserActivity. setMemberNameOnly shows just the name and hides the flag and icon.
 * levelStartMargin and showLevelIcon are read only inside the set calls, so changes to them show
 * after the next call.
 */
package com.live.voicebar.ui.member.widget

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.core.view.isVisible

import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.webview.BrowserActivity
import com.mitalin.ktx.setOnSafeClickListener

import unnamed.MemberNameFlagBinding
import unnamed.PetHelper
import unnamed.StatTracker
import unnamed.Styleable
import unnamed.addNewTaskFlag
import unnamed.clearText
import unnamed.findActivity
import unnamed.getColor
import unnamed.isOfficial
import unnamed.setStartMargin

class NameFlagView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    private val binding: MemberNameFlagBinding =
        MemberNameFlagBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Starts at 4dp in pixels from the system display metrics. The init block overrides it when
     * attributes exist, and each set call applies it as the official flag's start margin.
     */
    var levelStartMargin = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        4f,
        Resources.getSystem().displayMetrics
    ).toInt()
    /**
     * Stays false when the view is built without attributes, so the level icon then never shows.
     * With attributes it defaults to true.
     */
    var showLevelIcon = false

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, Styleable.NameFlagView)
            val nameColor =
                ta.getColor(2, R.color.CT_1.getColor())
            val nameSize = ta.getDimension(
                3,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics)
            )
            val officialFlagSize = ta.getDimension(
                0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
            )
            levelStartMargin = ta.getDimension(
                1,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)
            ).toInt()
            showLevelIcon = ta.getBoolean(4, true)
            // The typed array must be recycled once its values are read, so every read happens
            // above this line.
            ta.recycle()

            binding.tvName.setTextColor(nameColor)
            // getDimension returns pixels, so COMPLEX_UNIT_PX stops the size being scaled by
            // density a second time.
            binding.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize)
            binding.tvNameFlagOfficial.setTextSize(TypedValue.COMPLEX_UNIT_PX, officialFlagSize)
        }
    }

    fun setLiveMember(liveMember: MemberJson?, isOnWheat: Boolean = false) {
        binding.tvName.text = liveMember?.name
        binding.tvNameFlagOfficial.visibility = if (liveMember?.isOfficial == true) {
            VISIBLE
        } else {
            GONE
        }
        // The level is set only for a non-null member. A null member keeps the icon's previous
        // level.
        liveMember?.let {
            binding.contributeIcon.setLevel(it.contributeRank, isOnWheat)
        }
        // Each call replaces the previous click listener on the icon.
        binding.contributeIcon.setOnSafeClickListener {
            // Opens the level page in the in-app browser
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("url", PetHelper.pageUrl())
            val activity = findActivity(context)
            // Starting an activity from a context that is not an Activity needs a new task, so the
            // flag helper runs only when findActivity finds none.
            if (activity == null) {
                addNewTaskFlag(intent)
            }
            StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
            context.startActivity(intent, null)
        }
        // With a null liveMember, `isOfficial == false` is false, so the icon is hidden. It shows
        // only for a known non-official member while showLevelIcon is true.
        binding.contributeIcon.isVisible = liveMember?.isOfficial == false && showLevelIcon
        binding.tvNameFlagOfficial.setStartMargin(levelStartMargin)
    }

    fun setMember(member: Member?, isOnWheat: Boolean = false) {
        binding.tvName.text = member?.name
        binding.tvNameFlagOfficial.visibility = if (member?.isOfficial == true) {
            VISIBLE
        } else {
            GONE
        }
        member?.liveMember?.let {
            binding.contributeIcon.setLevel(it.contributeRank, isOnWheat)
        }
        binding.contributeIcon.setOnSafeClickListener {
            // Opens the level page in the in-app browser
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("url", PetHelper.pageUrl())
            val activity = findActivity(context)
            if (activity == null) {
                addNewTaskFlag(intent)
            }
            StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
            context.startActivity(intent, null)
        }
        // Visibility depends on member, not on member.liveMember as in the level lookup above.
        binding.contributeIcon.isVisible = member != null && !member.isOfficial && showLevelIcon
        binding.tvNameFlagOfficial.setStartMargin(levelStartMargin)
    }

    fun clearName() {
        binding.tvName.clearText()
    }

    /**
     * Leaves the icon's click listener and the flag margin as they were.
     */
    fun setMemberNameOnly(name: String?) {
        binding.tvName.text = name
        binding.tvNameFlagOfficial.isVisible = false
        binding.contributeIcon.isVisible = false
    }
}
