/*
 * Shows a text string passed in the launching intent under the key "qRCodeStr" on one screen,
 * under a fixed header title, with a back control that closes the screen.
 */
package com.zalvalio.activity

import Fast.Activity.BaseActivity

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.zalvalio.goujiuwang.R

class SaoMiaoResultActivity : BaseActivity() {

    var qRCodeStr: String? = null
    override fun _OnInit() {

        setContentView(R.layout.activity_saomiaoresult)
        // getStringExtra returns null when the extra is missing, and a TextView given null text
        // shows an empty label, so text_code stays blank in that case.
        qRCodeStr = intent.getStringExtra("qRCodeStr")
        (findViewById<View>(R.id.text_topName) as TextView).text = "文本信息"
        findViewById<View>(R.id.llayout_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        (findViewById<View>(R.id.text_code) as TextView).text = qRCodeStr

    }

    override fun _OnResume() {
    }

    override fun _OnActivityResult(requestCode: Int, resultCode: Int, data: Intent) {

    }
}
