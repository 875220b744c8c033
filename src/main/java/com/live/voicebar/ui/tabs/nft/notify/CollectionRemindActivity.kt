/*
 * Shows the user's price reminders in one flat list where each Collection header is followed by
 * its PriceRemind rows. On create it shows a loading state, loads the list through the view model
 * and then re-checks the empty state. Reminders returned from the create screen are inserted under
 * their header. Deletions go through a confirm dialog, a suspending view-model call and then
 * removal of the row and, when it was the last one, its header. The empty state is re-checked
 * after every load, add and delete.
 */
package com.live.voicebar.ui.tabs.nft.notify

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionPriceRemind
import com.live.voicebar.api.entity.PriceRemind
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.activityAdapter
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.CollectionRemindBinding
import unnamed.DialogCallback
import unnamed.IntentActionHelper
import unnamed.StatusBarUtils
import unnamed.linear

class CollectionRemindActivity : BaseBiTeaActivity() {

    internal val binding by lazy { CollectionRemindBinding.inflate(layoutInflater) }

    private val viewModel: CollectionRemindViewModel by viewModels()

    /**
     * One adapter holds both the headers and the reminder rows, so every lookup below scans
     * adapter.items and filters by type.
     */
    private val adapter: FlowAdapter by activityAdapter(
        CollectionRemindViewHolder::class.java,
        CollectionPriceRemindViewHolder::class.java
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The root stays hidden until the status-bar callback runs, which then shows it and pads
        // the top bar by the status bar height.
        binding.root.visibility = View.INVISIBLE
        setupStatusBar {
            binding.root.visibility = View.VISIBLE
            StatusBarUtils.applyTopPadding(binding.topBarLayout, statusBarHeight)
        }
        binding.backIcon.setOnSafeClickListener { onBackPressed() }
        binding.recyclerView.linear().adapter = adapter
        binding.createNotifyButton.setOnSafeClickListener {
            val intent = Intent(this, CollectionCreateRemindActivity::class.java)
            // The result callback reads a CollectionPriceRemind under the "__intent_data" key and
            // uses only its first reminder; if the data, the reminder or the collection is null,
            // nothing is added.
            IntentActionHelper.doIntentAction(this, intent, {
                val data =
                    it.data?.getParcelableExtra<CollectionPriceRemind>("__intent_data")
                data?.remindList?.firstOrNull()?.let { remind ->
                    data.collection?.let { collection ->
                        addRemind(collection, remind)
                        showEmptyState()
                    }
                }
            }, { result ->
                result.consume()
            })
        }

        // holder listener
        adapter.addHolderCallback(object : FlowAdapter.HolderCallback<CollectionPriceRemindViewHolder>() {
            override fun onHolderCreated(holder: CollectionPriceRemindViewHolder) {
                holder.binding.deleteIcon.setOnSafeClickListener {
                    val remind = holder.data
                    showDeleteRemindDialog {
                        lifecycleScope.launch {
                            SDProgressHUD.show(this@CollectionRemindActivity)
                            // On a false result nothing is removed from the list, but the progress
                            // view is still dismissed after this branch.
                            val result = viewModel.deleteCollectionPriceRemind(remind.id)
                            if (result) {
                                val collectionId = remind.collectionId.orEmpty()
                                val nums = countPriceReminds(collectionId)
                                // A count of 1 or less means the reminder being deleted was the
                                // collection's last one, so the collection header is removed too;
                                // an empty id skips this because countPriceReminds returns 0 for
                                // it.
                                if (collectionId.isNotEmpty() && nums <= 1) {
                                    findCollection(collectionId)?.let { collection ->
                                        adapter.removeItem(collection)
                                    }
                                }
                                // The reminder row is removed only after the count, so the count
                                // still includes it.
                                adapter.removeItem(remind)
                                showEmptyState()
                            }
                            ProgressHUB.dismiss(this@CollectionRemindActivity)
                        }
                    }
                }
            }
        })

        binding.refreshLayout.apply {
            // Pull-to-refresh is turned off here even though a listener is attached.
            setEnableRefresh(false)
            setOnRefreshListener {
                lifecycleScope.launch(block = CollectionRemindActivityOnCreateClosure5x1(this@CollectionRemindActivity))
            }
        }
        // The loading state stays up until the fetch finishes and showEmptyState runs.
        binding.stateLayout.showLoading()
        lifecycleScope.launch {
            fetchRemindList()
            showEmptyState()
        }
    }

    private fun showDeleteRemindDialog(onConfirm: () -> Unit) {
        FrodoDialog(this).setDialogListener(
            message = getString(R.string.floor_alert_delete_remind),
            negative = getString(R.string.app_cancel),
            positive = getString(R.string.app_done),
            dialogListener = DeleteConfirmListener(onConfirm)
        ).show()
    }

    /**
     * A null response clears the list; otherwise the whole list is replaced with the new data.
     */
    internal suspend fun fetchRemindList() {
        val data = viewModel.fetchFloorPriceRemindList()
        if (data == null) {
            adapter.clearAllData()
        } else {
            adapter.setData(data)
        }
    }

    /**
     * Returns the first header with a matching id, or null if none matches.
     */
    private fun findCollection(collectionId: String): Collection? {
        return adapter.items.filterIsInstance<Collection>()
            .find { it.collectionId == collectionId }
    }

    /**
     * Counts matching reminders across the whole list, not only the rows that sit under the
     * header.
     */
    private fun countPriceReminds(collectionId: String): Int {
        if (collectionId.isEmpty()) return 0
        return adapter.items.filterIsInstance<PriceRemind>().count { it.collectionId == collectionId }
    }

    /**
     * Returns the position of the first matching header, or -1 if there is none.
     */
    private fun indexOfCollection(collectionId: String): Int {
        adapter.items.forEachIndexed { i, it ->
            if (it is Collection && it.collectionId == collectionId) {
                return i
            }
        }
        return -1
    }

    /**
     * A reminder whose id is already in the list is ignored. When its header exists, the reminder
     * goes directly after the header, so it comes first in that group. For example, adding R3 for
     * C2 to [C1, R1, C2, R2] finds index 2 and inserts at 3, giving [C1, R1, C2, R3, R2]. Without
     * a header, the header and reminder pair goes at the top, or is appended when the list is
     * empty.
     */
    private fun addRemind(collection: Collection, remind: PriceRemind) {
        val exist = adapter.items.find {
            it is PriceRemind && it.id == remind.id
        } != null
        if (exist) {
            return
        }
        val index = indexOfCollection(collection.collectionId)
        if (index >= 0) {
            adapter.addItem(index + 1, remind)
        } else {
            val list = listOf(collection, remind)
            if (adapter.isEmpty()) {
                adapter.appendData(list)
            } else {
                adapter.insertData(0, list)
            }
        }
    }

    internal fun showEmptyState() {
        // The lambda tells the state layout whether the adapter has no items.
        binding.stateLayout.showEmpty(getString(R.string.empty_nodata)) {
            adapter.isEmpty()
        }
    }

    /**
     * Runs the given action only on confirm. Every button and cancel path dismisses the dialog.
     */
    class DeleteConfirmListener(
        private val action: () -> Unit
    ) : DialogCallback {

        override fun onConfirm(dialog: DialogInterface) {
            // The action runs before the dismiss call.
            action()
            dialog.dismiss()
        }

        override fun onNegative(dialog: DialogInterface) {
            dialog.dismiss()
        }

        override fun onCancel(dialog: DialogInterface) {
            dialog.dismiss()
        }
    }
}
