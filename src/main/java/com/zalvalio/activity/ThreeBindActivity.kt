/*
 * Runs a set-password screen with two masked password fields, each with a checkbox that toggles
 * whether its text shows in plain form. init looks up the views and then wires their listeners.
 * Tapping the finish button trims both entries and checks them in turn, showing a toast and
 * stopping at the first failure. Tapping the left header area closes the activity.
 */
package com.zalvalio.activity

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.ProToastUtils

class ThreeBindActivity : MyActivity(), View.OnClickListener {
    private lateinit var mEt_password_find: EditText
    private lateinit var mEt_password_find_make_sure: EditText
    private lateinit var mCb_find_one_register: CheckBox
    private lateinit var mCb_find_two_register: CheckBox
    private lateinit var mLl_left: LinearLayout
    private lateinit var mTv_mid:TextView
    private lateinit var mBt_register_finish: Button
    override fun setContentView(): Int {
        return R.layout.activity_find_pass
    }

    /**
     * initView must run before initEvent, since initEvent reads the lateinit view fields and would
     * throw if they were still unassigned.
     */
    override fun init() {
        initView()
        initEvent()

    }

    private fun initEvent() {
        mTv_mid.setText("设置密码")
        // Both fields start masked, which matches the checkboxes' unchecked state before any
        // toggle.
        mEt_password_find.transformationMethod = PasswordTransformationMethod.getInstance()
        mEt_password_find_make_sure.transformationMethod = PasswordTransformationMethod.getInstance()
        mLl_left.setOnClickListener(this)
        mBt_register_finish.setOnClickListener(this)
        // Checked shows the first field's text as typed and unchecked masks it again.
        mCb_find_one_register.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mEt_password_find.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                mEt_password_find.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Moves the cursor after the last character so that typing after a toggle continues at
            // the end; for "abc" the selection becomes 3.
            mEt_password_find.setSelection(mEt_password_find.text.length)
        }
        // Toggles the confirmation field the same way the first checkbox toggles the first field.
        mCb_find_two_register.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mEt_password_find_make_sure.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                mEt_password_find_make_sure.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            mEt_password_find_make_sure.setSelection(mEt_password_find_make_sure.text.length)
        })
    }

    private fun initView() {

        mTv_mid = findViewById(R.id.tv_mid);
        mLl_left = findViewById(R.id.ll_left);

        mEt_password_find = findViewById(R.id.et_password_find)
        mCb_find_one_register = findViewById(R.id.cb_find_one_register)
        mEt_password_find_make_sure = findViewById(R.id.et_password_find_make_sure)
        mCb_find_two_register = findViewById(R.id.cb_find_two_register)
        mBt_register_finish = findViewById(R.id.bt_register_finish)
    }

    override fun setDate() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            //完成
            R.id.bt_register_finish -> {
                // Strips leading and trailing spaces and control characters, so " ab " becomes
                // "ab" and an all-space entry becomes empty and is rejected below.
                val password = mEt_password_find.text.toString().trim { it <= ' ' }
                val password_sure =mEt_password_find_make_sure.text.toString().trim { it <= ' ' }
                // Only the first failed check shows a toast: an empty first field, then an empty
                // confirmation, then a mismatch such as "abc" against "abd".
                if (TextUtils.isEmpty(password)){
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入密码").show()
                    return
                }
                if (TextUtils.isEmpty(password_sure)){
                    ProToastUtils(currContext, R.layout.layout_toast, "请确认密码").show()
                    return
                }
                if (!TextUtils.equals(password,password_sure)){
                    ProToastUtils(currContext, R.layout.layout_toast, "两次输入的密码不一致").show()
                    return
                }

            }// 返回
           R.id.ll_left -> {finish()}
        }
    }


}
