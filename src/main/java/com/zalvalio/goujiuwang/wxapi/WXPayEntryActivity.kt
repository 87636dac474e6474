/*
 * Empty subclass that places Interface_WXPayEntryActivity under this package's wxapi path and adds
 * no behavior.
 */
package com.zalvalio.goujiuwang.wxapi

import Fast.Activity.Interface_WXPayEntryActivity

class WXPayEntryActivity : Interface_WXPayEntryActivity(){
    //具体实现交给父类Interface_WXPayEntryActivity来实现了。
}
