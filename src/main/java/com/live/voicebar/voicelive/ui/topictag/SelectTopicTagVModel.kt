/*
 * Holds the tag-type list, the selected type id and the load state for the picker, and loads them
 * from the topic-tag API. A fetch resets the load state and replaces the whole list on success.
 * Only when nothing is selected yet does it pick the first type.
 */
package com.live.voicebar.voicelive.ui.topictag

import cn.solvevio.coroutine.ZyFlow
import com.common.datamodel.ListDataModel
import com.common.datamodel.dispatchLiveData
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.BaseViewModel
import unnamed.LoadStateModel
import androidx.lifecycle.MutableLiveData

class SelectTopicTagVModel : BaseViewModel() {

    val tagTypeModel = ListDataModel<TopicTagType>()

    val selectedTypeId = MutableLiveData<Long>()

    val loadState = LoadStateModel()

    fun getTagFlow(): ZyFlow<TopicTagResult> = VoiceLiveMgr.apiService.getTopicTags()

    fun fetchTagData() {
        loadState.reset()

        getTagFlow().subscribeFlowNext(
            onError = {
                loadState.setError(it)
            },
            onNext = {
                tagTypeModel.resetItems(it?.tagTypes)

                // Preselect the first type when nothing is selected yet
                if (selectedTypeId.value == null) {
                    // A null or empty list leaves the selection null, so the sheet's tag grid
                    // stays untouched.
                    it?.tagTypes?.let { nonNulllList ->
                        if (nonNulllList.isNotEmpty()) {
                            selectedTypeId.value = nonNulllList.first().typeId
                        }
                    }
                }

                loadState.setSuccess()
            }
        )
    }

    fun selectTagType(tagType: TopicTagType) {
        selectedTypeId.dispatchLiveData(tagType.typeId)
    }

}
