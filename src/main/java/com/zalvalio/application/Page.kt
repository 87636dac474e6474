package com.zalvalio.application

import Fast.Activity.BaseApplication
import Fast.Http.ServerSetting
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.model.GenericLoaderFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.stream.StreamModelLoader
import com.zalvalio.goujiuwang.R
import java.io.InputStream

/**
 * The app's Application (named in AndroidManifest.xml). Holds what screens and helpers read
 * statically: the app context, a main-thread handler, the forced-update flag and the image host.
 */
class Page : BaseApplication() {

    override fun _OnInit() {
        context = applicationContext
        // Fast's folders, SQLite store (app database dir) and captions
        setAppName("goujiuwang")
        setAppCaption(getString(R.string.app_name))
        setSqliteDbName("goujiuwang")
        setSqliteDbFrom(0)
        // images come from the server the setting names when each loads, like every other call
        Glide.get(this).register(GlideUrl::class.java, InputStream::class.java, object : ModelLoaderFactory<GlideUrl, InputStream> {
            override fun build(context: Context, factories: GenericLoaderFactory) =
                StreamModelLoader<GlideUrl> { model, _, _ -> HttpUrlFetcher(GlideUrl(ServerSetting.map(model.toStringUrl()))) }

            override fun teardown() {}
        })
    }

    companion object {
        lateinit var context: Context
        @JvmField
        val mHandler = Handler(Looper.getMainLooper())
        /** "是" when the last version check asked for a forced update (MainActivity_btb sets it). */
        @JvmField
        var is_update = "否"
        /** Host prefix for image file names the server returns without "http". */
        @JvmField
        val imgpro = "http://v4.shop.example/upload@@/famous/"
    }
}
