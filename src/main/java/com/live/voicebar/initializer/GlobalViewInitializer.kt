/*
 * Sets process-wide view defaults: SmartRefreshLayout gets a default initializer, header and
 * footer for every layout created afterwards, and StateViewConfig gets the layouts, retry id and
 * callbacks for the empty, error and loading states. Because these are static defaults, init has
 * to run before any refresh layout or state view is built, or those earlier instances miss the
 * settings.
 */
package com.live.voicebar.initializer

import android.app.Application
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norlavio.mojito.R
import com.live.voicebar.widget.refresh.BiTeaRefreshHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import javax.inject.Inject
import unnamed.Initializer
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StateViewConfig

class GlobalViewInitializer @Inject constructor() : Initializer {

    override fun init(application: Application) {
        SmartRefreshLayout.setDefaultRefreshInitializer { _: Context, refresh: RefreshLayout ->
            refresh.setHeaderMaxDragRate(2.0f)
            refresh.setFooterMaxDragRate(2.0f)
            refresh.setReboundDuration(150)
            refresh.setEnableScrollContentWhenLoaded(true)
            // Over-scroll drag and bounce are both off, so content stops at its edges instead of
            // stretching past them.
            refresh.setEnableOverScrollDrag(false)
            refresh.setEnableOverScrollBounce(false)
            refresh.setEnableFooterFollowWhenNoMoreData(true)
            refresh.setEnableLoadMore(true)
            refresh.setEnableRefresh(true)
        }
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, _: RefreshLayout ->
            BiTeaRefreshHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout ->
            val footer = ClassicsFooter(context)
            footer.setAccentColorId(R.color.CT_4)
            footer
        }
        StateViewConfig.setEmptyLayout(R.layout.view_state_empty)
        StateViewConfig.setErrorLayout(R.layout.view_state_error)
        StateViewConfig.setLoadingLayout(R.layout.view_state_loading)
        StateViewConfig.setRetryIds(R.id.retry)
        // The callbacks resolve findViewById and context on the state view they run on, so each id
        // has to exist in the matching layout set above.
        StateViewConfig.onLoading { _ ->
            val loadingLayout = findViewById<ImageView>(R.id.loadingLayout)
            Glide.with(context)
                .asDrawable()
                .load(R.raw.ic_loading)
                .into(loadingLayout)

        }
        StateViewConfig.onEmpty { extra ->
            findViewById<TextView>(R.id.emptyText).text =
                if (extra is String) extra.toString() else ""
        }
        StateViewConfig.onError { extra ->
            findViewById<TextView>(R.id.errorText).text =
                if (extra is String) extra.toString() else ""
        }
    }

}
