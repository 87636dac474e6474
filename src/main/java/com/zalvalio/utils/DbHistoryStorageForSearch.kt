package com.zalvalio.utils

import Fast.SQLite.DbKEY
import Fast.SQLite.DbModel
import android.content.Context
import com.zalvalio.bean_btb.SearchDataByKeyWordBean

/**
 * The retail search history in Fast's SQLite store: newest first, one record per word, at most
 * maxRecord records.
 */
class DbHistoryStorageForSearch private constructor(context: Context, private val maxRecord: Int) {

    class SearchHistory {
        @JvmField @field:DbKEY var id: Int = 0
        @JvmField var productName: String = ""
        @JvmField var proId: String = ""
        @JvmField var time: Long = 0
    }

    private class Store(context: Context) : DbModel<SearchHistory>(context)

    private val store = Store(context.applicationContext)

    /** Stores a search; an older record of the same word is replaced, records past maxRecord go. */
    fun save(bean: SearchDataByKeyWordBean) {
        all().filter { it.productName == bean.productName }.forEach { store.delete(it.id) }
        store.save(SearchHistory().apply {
            productName = bean.productName ?: ""
            proId = bean.proId ?: ""
            time = System.currentTimeMillis()
        })
        all().drop(maxRecord).forEach { store.delete(it.id) }
    }

    fun clear() {
        store.deleteWhere("1=1")
    }

    /** The stored searches, newest first. */
    fun sortHistory(): ArrayList<SearchDataByKeyWordBean> =
        all().take(maxRecord).mapTo(ArrayList()) { row ->
            SearchDataByKeyWordBean().also {
                it.productName = row.productName
                it.proId = row.proId
            }
        }

    private fun all(): List<SearchHistory> =
        store.where("1=1").sortedWith(compareByDescending<SearchHistory> { it.time }.thenByDescending { it.id })

    companion object {
        /** A view of the one store with this screen's limit; every instance reads the same table. */
        fun getInstance(context: Context, maxRecord: Int): DbHistoryStorageForSearch =
            DbHistoryStorageForSearch(context, maxRecord)
    }
}
