/*
 * Holds shopping-cart data as plain mutable objects: ShopCarBean carries a state code, a zeng
 * string and a list of InfoBean rows, and nested classes describe item records and their small
 * per-item entries. No type has logic. Every property is a var with a default, so an instance is
 * created empty and filled field by field. Most types implement java.io.Serializable, which
 * requires every value actually stored in them to be serializable too.
 */
package com.zalvalio.beans

import java.io.Serializable

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a property makes bytes written by the earlier shape fail to deserialize.
 */
class ShopCarBean : Serializable {

    var state: Int = 0
    var zeng: String? = null
    /**
     * Null until assigned; the list placed here must itself be serializable, or writing the bean
     * throws NotSerializableException.
     */
    var info: List<InfoBean>? = null

    /**
     * Declared without inner, so it is static and serializes without a reference to an enclosing
     * ShopCarBean.
     */
    class InfoBean : Serializable {

        var quantity: Int = 0
        var miaosha: String? = null
        var xianshigou: String? = null
        var manjian: String? = null
        var zengpin: String? = null  //赠品
        var jiajiagou: String ? = null
        var manzeng: String? = null
        var duomaiduoyouhui: String? = null
        var jiajiagouProList: String ? = null
        var img: String? = null
        var openID: Int = 0
        var xiangoushuliang: Int = 0
        var huiyuanjia: String? = null
        var isIsCheckToCart =false
        var chk: Int = 0
        var chk1=0
        var shoppingid: String? = null
        var stock: Int = 0
        var proName: String? = null
        var mID: Int = 0
        /**
         * Typed Any?, so nothing restricts what is stored; any value assigned here or to huodong
         * must be Serializable when the bean is written.
         */
        var huodongID: Any ? = null
        var huodong: Any? = null
        var iD: Int = 0
        var price: Double = 0.toDouble()

    }

    class zeng_StrArray : Serializable{
        var id:Int=0
        var 品名:String =""
        var 数量:Int=0
        var 图片路径:String?=null
    }


    /**
     * Most properties are nullable strings; the few non-null ones start from their declared
     * defaults and never need a null check.
     */
    class SkillInfoEntity_sync :Serializable{

      var Shoppingid:String?=null
      var 商品id:String?=null

      var 类别:String?=null
      var 品名:String?=null
      var 图片:String?=null
         var 简述:String?=null
      var SEOdescription:String?=null
      var SEOkeywords:String?=null
      var 描述:String?=null
         var 标题:String?=null
      var order_number:String?=null
      var 商品编号:String?=null
      var 商品标签:String?=null
      var 用户ID:String?=null
         var 序号:String?=null
         var 品牌:String?=null
         var 是否标记:String?=null
      var order_id:String?=null
         var 是否上架:String?=null
         var 下架时间:String?=null
         var 上架时间:String?=null
         var 录入时间:String?=null
         var 条码:String?=null
         var 评价数:String?=null
         var 厂名:String?=null
         var 单位:String?=null
         var 库存:String?=null
         var 市场价:String?=null
         var 本站价:String?=null

        var IsShow:String?=null
      var 优惠:String?=null
        var c_des:String?=null
        var 多瓶装销售:String?=null
      var total:Int=0
        var pic:String?=null
        var url:String?=null
        var id:String?=null

      var chk:Int=0
      var chk1:Int=0
      var 秒杀:Int=0
        var isTuan:String?=null
      var heji:Float=0f
      var 限时抢购:Int=0
        var relationid:String?=null
      var shangpin_price:String?=null
      var ordernum:String?=null
      var id1:String?=null
      var delete_state:Int=0
      var regtime:String?=null
        var isDel: String?=null
        /**
         * The list's runtime class must be serializable for this record to be written, as with
         * list_manzheng below.
         */
        var list_zheng: List<u8d60u54c1_StrArray>?=null
        var 多买多优惠: Int=0
        var 赠品: String=""
        /**
         * Inferred Int starting at 1, whereas every other Int property in this file starts at 0.
         */
        var 库存数量=1
        var c_id:String?=null
        var c_name:String?=null
        var c_isactive:String?=null
        var c_isdel:String?=null
        var c_gif:String?=null
        var c_url:String ?=null
        var c_sort:String?=null
        var c_child:String?=null
        var c_parent:String?=null
        var c_level:String?=null
        var c_no:String?=null
        var detail_url:String?=null
        var typename:String?=null
        var 分销率:String?=null
        /**
         * Inferred as Int from 0, unlike price in InfoBean (Double) and youhui_price (Float).
         */
        var 会员价=0
            var 加价购:String=""
        var 加价购购买的商品:String=""
            var 满赠:String=""
        var 优惠条件:String?=null
      var 包装方式:String?=null
        var critical_value:String?=null
        var youhui_price:Float=0f
        var fontcolor:String?=null
        var list_manzheng: List<u6ee1u8d60_StrArray>?=null
        var 满减:String?=null
        var 编号:String?=null
        var 编号new:String?=null
        var 类别号:String?=null
        var 规格:String?=null
        var 重量:String?=null
        var 图片路径:String?=null
        var 限购数量:String?=null
        var 类型:String?=null
        var 是否卖家承担运费:String?=null
        var 区域:String?=null
        var 好评:String?=null
        var 是否开发票:String?=null
        var 手提袋说明:String?=null
        var 厂址:String?=null
        var 储藏方法:String?=null
        var 净含量:String?=null
        var 度数:String?=null
        var 香型:String?=null
        var 系列名称:String?=null
        var 适用场合:String?=null
        var 包装材质:String?=null
        var 生产年份:String?=null
        var 商品产地:String?=null
        var 选购热点:String?=null
        var 运营范围:String?=null
        var 生产日期:String?=null
        var 单价:String?=null
        var 数量:Int=0


        class u8d60u54c1_StrArray : Serializable{
            var id:Int=0
            var 品名:String =""
            var 数量:Int=0
            var 图片路径:String?=null
        }

        class u52a0u4ef7u8d2d_StrArray : Serializable{
            var id:Int=0
            var 品名:String =""
            var price:Float=0f
            var xian_gou:Int=0
            var chk:Int=0
            var 图片路径:String?=null
        }
        class u6ee1u8d60_StrArray : Serializable{
            var id:Int=0
            var 品名:String =""
            var 数量:Int=0
            var 图片路径:String?=null
        }
        /**
         * Unlike the other nested classes it does not implement Serializable, so storing it inside
         * a bean that gets written throws at write time.
         */
        class u52a0u4ef7u8d2du8d2du4e70u7684u5546u54c1_StrArray {
            var id:Int=0
            var 品名:String =""
            var 加价购ID: Int=0
            var price:Float=0f
            var xian_gou:Int=0
            var 数量:Int=0
            var 图片路径:String?=null
        }

    }

}
