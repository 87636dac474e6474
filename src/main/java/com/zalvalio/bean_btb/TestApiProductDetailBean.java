/*
 * Holds a product detail record as a mutable tree of plain value objects. An outer wrapper carries
 * status fields, a DataBean and a VersionBean, and the DataBean carries two lists of nested
 * ListpicBean and ListAttrBean entries. Each class has only private fields, an implicit public
 * no-argument constructor and a getter and setter per field, with no validation, defaulting or
 * derived values. Setters store the given reference as it is and getters hand the same reference
 * back, so every holder of a returned list or nested bean shares one object. Unset fields read as
 * null, 0, 0.0 or false, which callers cannot tell apart from values set on purpose.
 */
package com.zalvalio.bean_btb;

import java.util.List;

/**
 * No equals, hashCode or toString is declared here or in the nested classes, so two instances with
 * identical field values are unequal under equals and use identity hashing. Code that puts these
 * beans in sets or uses them as map keys must compare fields itself. The fields are
 * unsynchronized, so an instance filled on one thread and read on another needs ordering supplied
 * from outside.
 */
public class TestApiProductDetailBean {

    /**
     * The first three fields form one status block and the fields from Version through Headers
     * form another. No method reads one block to set the other, so status and IsSuccessStatusCode,
     * or code and StatusCode, can disagree, and callers must choose which one they check.
     */
    private boolean status;
    private String msg;
    private int code;
    /**
     * Stays null until setData is called, and no level creates its children. A chain such as
     * getData().getListpic() must check each step for null.
     */
    private DataBean data;
    /**
     * From here on the field names start with a capital letter while the accessors use the usual
     * get and set names. Anything that matches by field name sees Version and Content, while
     * anything that goes through the accessors sees version and content. Renaming a field changes
     * the first view but not the second.
     */
    private VersionBean Version;
    /**
     * Declared as Object, so it can hold a value of any type or null. Readers must test with
     * instanceof before casting, or the cast throws ClassCastException.
     */
    private Object Content;
    /**
     * An int, so when it is never set it reads 0 rather than any missing-value marker.
     */
    private int StatusCode;
    private String ReasonPhrase;
    private Object RequestMessage;
    private boolean IsSuccessStatusCode;
    /**
     * The wildcard element type lets setHeaders accept a list of any element type. Through
     * getHeaders, however, elements can only be read as Object, and nothing except null can be
     * added.
     */
    private List<?> Headers;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        // The parameter has the same name as the field, so the this. qualifier is what makes this
        // line assign the field. Without it the parameter would be assigned to itself and the
        // field would stay false.
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public VersionBean getVersion() {
        return Version;
    }

    public void setVersion(VersionBean version) {
        // The field Version and the parameter version differ only in case, so the bare name
        // already refers to the field and no this. is needed. Renaming either one to match the
        // other would require adding this.
        Version = version;
    }

    public Object getContent() {
        return Content;
    }

    public void setContent(Object content) {
        Content = content;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getReasonPhrase() {
        return ReasonPhrase;
    }

    public void setReasonPhrase(String reasonPhrase) {
        ReasonPhrase = reasonPhrase;
    }

    public Object getRequestMessage() {
        return RequestMessage;
    }

    public void setRequestMessage(Object requestMessage) {
        RequestMessage = requestMessage;
    }

    /**
     * The accessor name repeats the Is prefix because the field itself is called
     * IsSuccessStatusCode. Under JavaBeans naming, this getter together with
     * setIsSuccessStatusCode describes a property named isSuccessStatusCode.
     */
    public boolean isIsSuccessStatusCode() {
        return IsSuccessStatusCode;
    }

    public void setIsSuccessStatusCode(boolean isSuccessStatusCode) {
        IsSuccessStatusCode = isSuccessStatusCode;
    }

    public List<?> getHeaders() {
        return Headers;
    }

    /**
     * Stores the caller's list object itself. Later changes the caller makes to that list show
     * through getHeaders, and changes made through getHeaders show to the caller.
     */
    public void setHeaders(List<?> headers) {
        Headers = headers;
    }

    /**
     * Declared static, so it can be created with new TestApiProductDetailBean.DataBean() without
     * an outer instance and holds no reference to one.
     */
    public static class DataBean {

        private int id;
        private String ProductName;
        private int Btb_Sop_ShopsId;
        private String Pic;
        /**
         * Price and MarketPrice are binary doubles, so a value such as 19.9 is held only
         * approximately, and sums or comparisons should allow for rounding. A double also cannot
         * tell an unset price from 0.0.
         */
        private double Price;
        private String Description;
        private String Explain;
        private double MarketPrice;
        private boolean IsBill;
        private int State;
        private String BagExplain;
        /**
         * Kept as the text it was set with; nothing here parses it or checks its format.
         */
        private String CreateTime;
        private String Mark;
        private boolean IsShowCollect;
        /**
         * IsMicroProduct, IsSpecialSupply and the other Object fields can hold a Boolean, another
         * type or null. The boolean fields IsBill and IsShowCollect, by contrast, can never be
         * null and default to false.
         */
        private Object IsMicroProduct;
        private int SumComment;
        private double DescriptionScore;
        private int Score;
        private int SaleQuantity;
        private int SaleQuantity1;
        private int SaleQuantity30;
        private int InventoryNo;
        private Object Tag;
        private int pro_ProductAttrID_Weight;
        private int pro_ProductAttrID_Unit;
        private int pro_ProductAttrID_Volume;
        /**
         * ProductPrice, Price and pro_ProductAttrID_Price are three separate fields with different
         * types. No setter updates one from another.
         */
        private Object ProductPrice;
        private int pxtype;
        private Object Vastr;
        /**
         * PageIndex and PageSize accept any int, including zero and negative values. Nothing here
         * checks them or relates them to the sizes of the lists below.
         */
        private int PageIndex;
        private int PageSize;
        private Object pro_CollectTypeID;
        private Object Ids;
        private int pxsort;
        private Object IsSpecialSupply;
        private int pro_SeriesID;
        private int pro_SeriesID_AreaChild;
        private int pro_SeriesID_Area;
        /**
         * The lowercase keyword field (Object) and Keywords (String) are separate fields with
         * separate accessors, getKeyword and getKeywords. Setting one leaves the other unchanged.
         */
        private Object keyword;
        private int pro_ProductAttrID_Factory;
        private int pro_ProductAttrID_Grape;
        private int pro_ProductAttrID_NetQuantity;
        private int pro_ProductAttrID_Chroma;
        private int pro_ProductAttrID_Type;
        private int pro_ProductAttrID_Container;
        private int pro_ProductAttrID_Package;
        private int pro_ProductAttrID_Year;
        private int pro_ProductAttrID_Time;
        private int pro_ProductAttrID_norms;
        private int pro_ProductAttrID_Price;
        private int pro_ProductAttrID_Region;
        private int SaleQuantityHistory;
        private String ProductTags;
        private String Source;
        /**
         * SortNo at this level is an Object, while ListpicBean.SortNo is an int. The same name can
         * therefore be null here but defaults to 0 in each picture entry.
         */
        private Object SortNo;
        private String Intro;
        private Object MRemark;
        private Object Signid;
        private int ClickNo;
        private String Keywords;
        /**
         * GoodsID is a String while id is an int. The two identifiers are held in different forms,
         * and nothing converts one into the other.
         */
        private String GoodsID;
        private Object Material;
        private Object collection;
        private Object SaleQuantityCount;
        private Object ExtField;
        private Object StrXML;
        /**
         * Both lists stay null until set. Nothing keeps listpic in step with the single Pic field
         * above.
         */
        private List<ListpicBean> listpic;
        private List<ListAttrBean> ListAttr;

        public String getKeywords() {
            return Keywords;
        }

        public void setKeywords(String keywords) {
            Keywords = keywords;
        }

        public int getPro_SeriesID() {
            return pro_SeriesID;
        }

        public void setPro_SeriesID(int pro_SeriesID) {
            this.pro_SeriesID = pro_SeriesID;
        }

        public int getPro_SeriesID_AreaChild() {
            return pro_SeriesID_AreaChild;
        }

        public void setPro_SeriesID_AreaChild(int pro_SeriesID_AreaChild) {
            this.pro_SeriesID_AreaChild = pro_SeriesID_AreaChild;
        }

        public int getPro_ProductAttrID_Weight() {
            return pro_ProductAttrID_Weight;
        }

        public void setPro_ProductAttrID_Weight(int pro_ProductAttrID_Weight) {
            this.pro_ProductAttrID_Weight = pro_ProductAttrID_Weight;
        }

        public int getPro_ProductAttrID_Unit() {
            return pro_ProductAttrID_Unit;
        }

        public void setPro_ProductAttrID_Unit(int pro_ProductAttrID_Unit) {
            this.pro_ProductAttrID_Unit = pro_ProductAttrID_Unit;
        }

        public int getPro_ProductAttrID_Factory() {
            return pro_ProductAttrID_Factory;
        }

        public void setPro_ProductAttrID_Factory(int pro_ProductAttrID_Factory) {
            this.pro_ProductAttrID_Factory = pro_ProductAttrID_Factory;
        }

        public int getPro_ProductAttrID_Grape() {
            return pro_ProductAttrID_Grape;
        }

        public void setPro_ProductAttrID_Grape(int pro_ProductAttrID_Grape) {
            this.pro_ProductAttrID_Grape = pro_ProductAttrID_Grape;
        }

        public int getPro_ProductAttrID_NetQuantity() {
            return pro_ProductAttrID_NetQuantity;
        }

        public void setPro_ProductAttrID_NetQuantity(int pro_ProductAttrID_NetQuantity) {
            this.pro_ProductAttrID_NetQuantity = pro_ProductAttrID_NetQuantity;
        }

        public int getPro_ProductAttrID_Chroma() {
            return pro_ProductAttrID_Chroma;
        }

        public void setPro_ProductAttrID_Chroma(int pro_ProductAttrID_Chroma) {
            this.pro_ProductAttrID_Chroma = pro_ProductAttrID_Chroma;
        }

        public int getPro_ProductAttrID_Type() {
            return pro_ProductAttrID_Type;
        }

        public void setPro_ProductAttrID_Type(int pro_ProductAttrID_Type) {
            this.pro_ProductAttrID_Type = pro_ProductAttrID_Type;
        }

        public int getPro_ProductAttrID_Container() {
            return pro_ProductAttrID_Container;
        }

        public void setPro_ProductAttrID_Container(int pro_ProductAttrID_Container) {
            this.pro_ProductAttrID_Container = pro_ProductAttrID_Container;
        }

        public int getPro_ProductAttrID_Volume() {
            return pro_ProductAttrID_Volume;
        }

        public void setPro_ProductAttrID_Volume(int pro_ProductAttrID_Volume) {
            this.pro_ProductAttrID_Volume = pro_ProductAttrID_Volume;
        }

        public int getPro_ProductAttrID_Package() {
            return pro_ProductAttrID_Package;
        }

        public void setPro_ProductAttrID_Package(int pro_ProductAttrID_Package) {
            this.pro_ProductAttrID_Package = pro_ProductAttrID_Package;
        }

        public int getPro_ProductAttrID_Year() {
            return pro_ProductAttrID_Year;
        }

        public void setPro_ProductAttrID_Year(int pro_ProductAttrID_Year) {
            this.pro_ProductAttrID_Year = pro_ProductAttrID_Year;
        }

        public int getPro_ProductAttrID_Time() {
            return pro_ProductAttrID_Time;
        }

        public void setPro_ProductAttrID_Time(int pro_ProductAttrID_Time) {
            this.pro_ProductAttrID_Time = pro_ProductAttrID_Time;
        }

        public int getPro_ProductAttrID_norms() {
            return pro_ProductAttrID_norms;
        }

        public void setPro_ProductAttrID_norms(int pro_ProductAttrID_norms) {
            this.pro_ProductAttrID_norms = pro_ProductAttrID_norms;
        }

        public int getPro_ProductAttrID_Region() {
            return pro_ProductAttrID_Region;
        }

        public void setPro_ProductAttrID_Region(int pro_ProductAttrID_Region) {
            this.pro_ProductAttrID_Region = pro_ProductAttrID_Region;
        }

        public int getPro_ProductAttrID_Price() {
            return pro_ProductAttrID_Price;
        }

        public void setPro_ProductAttrID_Price(int pro_ProductAttrID_Price) {
            this.pro_ProductAttrID_Price = pro_ProductAttrID_Price;
        }

        public Object getPro_CollectTypeID() {
            return pro_CollectTypeID;
        }

        public void setPro_CollectTypeID(Object pro_CollectTypeID) {
            this.pro_CollectTypeID = pro_CollectTypeID;
        }

        public boolean isIsShowCollect() {
            return IsShowCollect;
        }

        public void setIsShowCollect(boolean isShowCollect) {
            IsShowCollect = isShowCollect;
        }

        public Object getIsMicroProduct() {
            return IsMicroProduct;
        }

        public void setIsMicroProduct(Object isMicroProduct) {
            IsMicroProduct = isMicroProduct;
        }

        public int getInventoryNo() {
            return InventoryNo;
        }

        public void setInventoryNo(int inventoryNo) {
            InventoryNo = inventoryNo;
        }

        public int getSaleQuantity1() {
            return SaleQuantity1;
        }

        public void setSaleQuantity1(int saleQuantity1) {
            SaleQuantity1 = saleQuantity1;
        }

        public int getSaleQuantity30() {
            return SaleQuantity30;
        }

        public void setSaleQuantity30(int saleQuantity30) {
            SaleQuantity30 = saleQuantity30;
        }

        public Object getMaterial() {
            return Material;
        }

        public void setMaterial(Object material) {
            Material = material;
        }

        public String getMark() {
            return Mark;
        }

        public void setMark(String mark) {
            Mark = mark;
        }

        public String getGoodsID() {
            return GoodsID;
        }

        public void setGoodsID(String goodsID) {
            GoodsID = goodsID;
        }

        public double getMarketPrice() {
            return MarketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            MarketPrice = marketPrice;
        }

        public boolean isIsBill() {
            return IsBill;
        }

        public void setIsBill(boolean isBill) {
            IsBill = isBill;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int score) {
            Score = score;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String intro) {
            Intro = intro;
        }

        public double getDescriptionScore() {
            return DescriptionScore;
        }

        public void setDescriptionScore(double descriptionScore) {
            DescriptionScore = descriptionScore;
        }

        public Object getSortNo() {
            return SortNo;
        }

        public void setSortNo(Object sortNo) {
            SortNo = sortNo;
        }

        public Object getIsSpecialSupply() {
            return IsSpecialSupply;
        }

        public void setIsSpecialSupply(Object isSpecialSupply) {
            IsSpecialSupply = isSpecialSupply;
        }

        public Object getCollection() {
            return collection;
        }

        public void setCollection(Object collection) {
            this.collection = collection;
        }

        public Object getTag() {
            return Tag;
        }

        public void setTag(Object tag) {
            Tag = tag;
        }

        public Object getSaleQuantityCount() {
            return SaleQuantityCount;
        }

        public void setSaleQuantityCount(Object saleQuantityCount) {
            SaleQuantityCount = saleQuantityCount;
        }

        public Object getStrXML() {
            return StrXML;
        }

        public void setStrXML(Object strXML) {
            StrXML = strXML;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public Object getExtField() {
            return ExtField;
        }

        public void setExtField(Object extField) {
            ExtField = extField;
        }

        public int getSaleQuantityHistory() {
            return SaleQuantityHistory;
        }

        public void setSaleQuantityHistory(int saleQuantityHistory) {
            SaleQuantityHistory = saleQuantityHistory;
        }

        public String getBagExplain() {
            return BagExplain;
        }

        public void setBagExplain(String bagExplain) {
            BagExplain = bagExplain;
        }

        public String getProductTags() {
            return ProductTags;
        }

        public void setProductTags(String productTags) {
            ProductTags = productTags;
        }

        public String getSource() {
            return Source;
        }

        public void setSource(String source) {
            Source = source;
        }

        public Object getMRemark() {
            return MRemark;
        }

        public void setMRemark(Object mRemark) {
            MRemark = mRemark;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            // As in setStatus, the parameter name matches the field, so this. is required for the
            // assignment to reach the field.
            this.id = id;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String pic) {
            Pic = pic;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public int getSumComment() {
            return SumComment;
        }

        public void setSumComment(int sumComment) {
            SumComment = sumComment;
        }

        public int getClickNo() {
            return ClickNo;
        }

        public void setClickNo(int clickNo) {
            ClickNo = clickNo;
        }

        public int getSaleQuantity() {
            return SaleQuantity;
        }

        public void setSaleQuantity(int saleQuantity) {
            SaleQuantity = saleQuantity;
        }

        public int getPro_SeriesID_Area() {
            return pro_SeriesID_Area;
        }

        public void setPro_SeriesID_Area(int pro_SeriesID_Area) {
            this.pro_SeriesID_Area = pro_SeriesID_Area;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        public int getBtb_Sop_ShopsId() {
            return Btb_Sop_ShopsId;
        }

        public void setBtb_Sop_ShopsId(int btb_Sop_ShopsId) {
            Btb_Sop_ShopsId = btb_Sop_ShopsId;
        }

        public Object getProductPrice() {
            return ProductPrice;
        }

        public void setProductPrice(Object productPrice) {
            ProductPrice = productPrice;
        }

        /**
         * Returns the lowercase keyword field, not Keywords; getKeywords is the accessor for the
         * String field.
         */
        public Object getKeyword() {
            return keyword;
        }

        public void setKeyword(Object keyword) {
            this.keyword = keyword;
        }

        public int getPxsort() {
            return pxsort;
        }

        public void setPxsort(int pxsort) {
            this.pxsort = pxsort;
        }

        public int getPxtype() {
            return pxtype;
        }

        public void setPxtype(int pxtype) {
            this.pxtype = pxtype;
        }

        public Object getVastr() {
            return Vastr;
        }

        public void setVastr(Object vastr) {
            Vastr = vastr;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int pageIndex) {
            PageIndex = pageIndex;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int pageSize) {
            PageSize = pageSize;
        }

        public Object getSignid() {
            return Signid;
        }

        public void setSignid(Object signid) {
            Signid = signid;
        }

        public Object getIds() {
            return Ids;
        }

        public void setIds(Object ids) {
            Ids = ids;
        }

        public List<ListpicBean> getListpic() {
            return listpic;
        }

        /**
         * Keeps the caller's list object, so the list and its ListpicBean entries are shared with
         * whoever passed them in.
         */
        public void setListpic(List<ListpicBean> listpic) {
            this.listpic = listpic;
        }

        public List<ListAttrBean> getListAttr() {
            return ListAttr;
        }

        /**
         * Like setListpic, this stores the given list without copying it, so adding or removing
         * attributes later through either reference changes what this bean holds.
         */
        public void setListAttr(List<ListAttrBean> listAttr) {
            ListAttr = listAttr;
        }


        /**
         * Holds one picture entry. Its productid is a plain int with nothing linking it to the
         * enclosing DataBean's id, so the two values can differ.
         */
        public static class ListpicBean {

            private int id;
            private int productid;
            private String Pic;
            /**
             * Spelled state in lowercase here, unlike DataBean.State, so anything matching fields
             * by name must use the exact spelling for each class.
             */
            private int state;
            private int SortNo;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                // The matching parameter name makes this. necessary, as in the other setters whose
                // parameter shares the field's exact name.
                this.id = id;
            }

            public String getPic() {
                return Pic;
            }

            public void setPic(String pic) {
                Pic = pic;
            }

            public int getProductid() {
                return productid;
            }

            public void setProductid(int productid) {
                this.productid = productid;
            }

            public int getSortNo() {
                return SortNo;
            }

            public void setSortNo(int sortNo) {
                SortNo = sortNo;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }

        /**
         * Holds a title and a value, both Strings. The list that holds these entries allows
         * repeated titles and keeps them in list order, so finding an attribute by title means
         * scanning the list and choosing which match to use.
         */
        public static class ListAttrBean {

            private String AttrTitle;
            private String AttrVal;

            public String getAttrTitle() {
                return AttrTitle;
            }

            public void setAttrTitle(String attrTitle) {
                AttrTitle = attrTitle;
            }

            public String getAttrVal() {
                return AttrVal;
            }

            public void setAttrVal(String attrVal) {
                AttrVal = attrVal;
            }
        }
    }

    /**
     * Holds six int parts and has no comparison method. Ordering two versions means comparing the
     * parts numerically one by one. For example, Major 1, Minor 10 is later than Major 1, Minor 2
     * because 10 is greater than 2, whereas comparing them as joined text would give the opposite
     * answer.
     */
    public static class VersionBean {

        private int Major;
        private int Minor;
        private int Build;
        private int Revision;
        /**
         * MajorRevision and MinorRevision are stored apart from Revision, and no setter derives
         * one from the others. Setting Revision therefore leaves both of them at their previous
         * values, which is 0 when they were never set.
         */
        private int MajorRevision;
        private int MinorRevision;

        public int getMajor() {
            return Major;
        }

        public void setMajor(int major) {
            Major = major;
        }

        public int getMinor() {
            return Minor;
        }

        public void setMinor(int minor) {
            Minor = minor;
        }

        public int getBuild() {
            return Build;
        }

        public void setBuild(int build) {
            Build = build;
        }

        public int getRevision() {
            return Revision;
        }

        public void setRevision(int revision) {
            Revision = revision;
        }

        public int getMajorRevision() {
            return MajorRevision;
        }

        public void setMajorRevision(int majorRevision) {
            MajorRevision = majorRevision;
        }

        public int getMinorRevision() {
            return MinorRevision;
        }

        public void setMinorRevision(int minorRevision) {
            MinorRevision = minorRevision;
        }
    }
}
