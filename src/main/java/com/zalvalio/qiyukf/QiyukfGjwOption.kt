package com.zalvalio.qiyukf

import android.content.Context
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's side of the Qiyu customer-service chat: tells the service who is signed in, forgets
 * them on logout, and opens the chat.
 */
object QiyukfGjwOption {

    /** Sets the signed-in user; the profile entries use the service's key names. */
    @JvmStatic
    fun Login(userId: String?, name: String?, mobile: String?, email: String?, sex: String?) {
        val data = JSONArray()
        data.put(item("real_name", name))
        data.put(item("mobile_phone", mobile))
        data.put(item("email", email))
        data.put(item("sex", sex).put("label", "性别").put("index", 0))
        val info = YSFUserInfo()
        info.userId = userId
        info.data = data.toString()
        Unicorn.setUserInfo(info)
    }

    private fun item(key: String, value: String?) = JSONObject().put("key", key).put("value", value ?: "")

    @JvmStatic
    fun LogOut() {
        Unicorn.logout()
    }

    /** Opens the chat; the source says which page (url, title, extra text) it was opened from. */
    @JvmStatic
    fun consultService(context: Context?, sourceUrl: String?, sourceTitle: String?, custom: String?) {
        if (context == null) return
        Unicorn.openServiceActivity(context, "在线客服", ConsultSource(sourceUrl, sourceTitle, custom))
    }
}
