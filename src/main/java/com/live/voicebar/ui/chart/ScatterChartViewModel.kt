/*
 * Wraps the repository's scatter-plot fetch for one collection in an ApiResult: a non-null
 * response with a non-empty list becomes Success, a null response or an empty or null list becomes
 * Empty, and any thrown Exception becomes Failure. periodState holds a selected period starting at
 * M15, and fetchAbscissaPoint does not read it.
 */
package com.live.voicebar.ui.chart

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.AbscissaPointWrapper
import com.live.voicebar.api.entity.ScatterPlotPeriod
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.collection.model.CollectionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.ApiResult

class ScatterChartViewModel @Inject constructor(
    private val repository: CollectionRepository
) : ViewModel() {

    val periodState = MutableStateFlow(ScatterPlotPeriod.M15)

    suspend fun fetchAbscissaPoint(
        collectionId: String,
        period: ScatterPlotPeriod
    ): ApiResult<AbscissaPointWrapper> {
        return try {
            repository.fetchItemSaleScatterPlot(
                collectionId = collectionId,
                period = period
            )?.takeIf { !it.list.isNullOrEmpty() }
                ?.let {
                    ApiResult.Success(isRefresh = true, data = it)
                } ?: ApiResult.Empty(isRefresh = true)
        } catch (exception: Exception) {
            exception.printStackTrace()
            // The stack trace is printed for every failure, but only an APIException also shows an
            // error toast.
            when (exception) {
                is APIException -> exception.showErrorToast()
            }
            ApiResult.Failure(true, exception)
        }
    }

}
