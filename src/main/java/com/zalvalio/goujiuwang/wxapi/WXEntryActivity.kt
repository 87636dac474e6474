/*
 * Empty subclass that places Interface_WXEntryActivity under this package's wxapi path and adds no
 * behavior.
 */
package com.zalvalio.goujiuwang.wxapi

import Fast.Activity.Interface_WXEntryActivity

class WXEntryActivity : Interface_WXEntryActivity(){
    //具体实现交给父类Interface_WXEntryActivity来实现了。
}
