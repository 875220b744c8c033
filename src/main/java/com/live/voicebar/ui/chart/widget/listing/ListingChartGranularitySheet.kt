package com.live.voicebar.ui.chart.widget.listing

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.mitalin.ktx.setOnSafeClickListener
import com.norlavio.mojito.R
import unnamed.BaseSheetFragment

/** Lets the member pick the price step (granularity) the listing chart groups its listings by. */
class ListingChartGranularitySheet : BaseSheetFragment() {

    companion object {
        fun newInstance(granularityList: List<String>, coinIcon: String, granularity: String): ListingChartGranularitySheet {
            return ListingChartGranularitySheet().apply {
                arguments = Bundle().apply {
                    putStringArrayList("granularity_list", ArrayList(granularityList))
                    putString("coin_icon", coinIcon)
                    putString("granularity", granularity)
                }
            }
        }
    }

    private var granularityListener: ((String) -> Unit)? = null

    fun setGranularityListener(listener: (String) -> Unit) {
        granularityListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
        val selected = arguments?.getString("granularity").orEmpty()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        arguments?.getStringArrayList("granularity_list").orEmpty().forEach { value ->
            list.addView(TextView(context).apply {
                text = value
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                setTextColor(ResourcesCompat.getColor(resources, if (value == selected) R.color.CM else R.color.CT_1, context.theme))
                setOnSafeClickListener {
                    granularityListener?.invoke(value)
                    dismissAllowingStateLoss()
                }
            })
        }
        return list
    }
}
