/*
 * Looks up provinces, cities and areas from three JSON resource files read through the class
 * loader and cached in static lists. Each list is parsed lazily by the first getter that needs it,
 * and initAddress loads all three at once. Cities link to provinces by provincecode and areas to
 * cities by citycode, so a caller can go from the province list to the cities of a province to the
 * areas of a city.
 */
package Fast.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址类助手类
 *
 */
public class AddressHelper{
	
	/**
	 * Null until first parsed; once set, the code never reloads or replaces it.
	 */
	private static List<Province> mProvince = null;
    private static List<City> mCity = null;
    private static List<Area> mArea = null;
    
    /**
     * 初始化所有数据
     */
    public static void initAddress(){
    	initProvince();
    	initCity();
    	initArea();
    }
    /**
     * 初始化省内容
     */
    private static void initProvince()
    {
        if( mProvince==null ){
        	// The name resolves relative to this class's package via Class.getResourceAsStream;
        	// only the info array of the parsed root is kept, and total is dropped.
        	mProvince = JsonHelper.JSON( RootProvince.class ,AssetsHelper.getFromAssets(AddressHelper.class,"Address_ProvinceJson.txt","utf-8")).info;
        }
    }
    /**
     * 初始化市
     */
    private static void initCity()
    {
    	if( mCity==null ){
          	mCity = JsonHelper.JSON( RootCity.class ,AssetsHelper.getFromAssets(AddressHelper.class,"Address_CityJson.txt","utf-8")).info;
    	}
    }
    /**
     * 初始化地区
     */
    private static void initArea()
    {
        if( mArea==null ){
           	mArea = JsonHelper.JSON( RootArea.class ,AssetsHelper.getFromAssets(AddressHelper.class,"Address_AreaJson.txt","utf-8")).info;
        }
    }
    
    public static List<Province> getProvinceAllList(){
    	initProvince();
    	return mProvince;
    }
    public static Province getProvinceByCode( String provinceCode ){
    	initProvince();
		// Exact match on code; the first match wins, and null is returned when none match.
		for(Province tmp:mProvince){
			if( tmp.code.equals( provinceCode )  ){
				return tmp;
			}
		}
		return null;
    }
    public static Province getProvinceByName( String provinceName ){
    	initProvince();
		for(Province tmp:mProvince){
			// Matches when the input contains the stored name, so an address string that starts
			// with a province name finds that province; the first such list entry wins, and an
			// empty input returns null.
			if( !StrHelper.isEmpty( provinceName ) && provinceName.indexOf(tmp.name) !=-1  ){
				return tmp;
			}
		}
		return null;
    }
    
    public static List<City> getCityAllList(){
    	initCity();
    	return mCity;
    }
	public static List<City> getCityListByProvinceCode( String provinceCode )
	{
		initCity();
        List<City> tempList = new ArrayList<City>();
        for( City city:mCity )
        {
            // Returns an empty list, never null, when no city has that province code.
            if( city.provincecode.equals(provinceCode) )
                tempList.add( city );
        }
        return tempList;
	}
    public static  City getCityByCode( String cityCode ){
    	initCity();
		for(City tmp:mCity){
			if( tmp.code.equals( cityCode )  ){
				return tmp;
			}
		}
		return null;
    }
    public static  City getCityByName( String cityName ){
    	initCity();
		for(City tmp:mCity){
			if( !StrHelper.isEmpty(cityName) && cityName.indexOf(tmp.name) !=-1  ){
				return tmp;
			}
		}
		return null;
    }
	public static List<Area> getAreaAllList()
	{
		initArea();
        return mArea;
	}
	public static List<Area> getAreaListByCityCode( String cityCode )
	{
		initArea();
        List<Area> tempList = new ArrayList<Area>();
        for( Area area:mArea )
        {
            // Same filtering as for cities, keyed on the area's city code.
            if( area.citycode.equals(cityCode) )
                tempList.add( area );
        }
        return tempList;
	}
    public static Area getAreaByCode( String areaCode )
    {
    	initArea();
		for(Area tmp:mArea){
			if( tmp.code.equals( areaCode )  ){
				return tmp;
			}
		}
		return null;
    }
    public static Area getAreaByName( String areaName )
    {
    	initArea();
		for(Area tmp:mArea){
			if( !StrHelper.isEmpty(areaName) && areaName.indexOf(tmp.name) !=-1  ){
				return tmp;
			}
		}
		return null;
    }
    
	/**
	 * Shape of each JSON file's root object: a count and an info array of entries.
	 */
	public static class RootProvince{
		public int total = 0;
    	public List<Province> info;
	}
	public static class RootCity{
		public int total = 0;
    	public List<City> info;
	}
	public static class RootArea{
		public int total = 0;
    	public List<Area> info;
	}
	public static class Province {
		public String code = ""; // 省编号
		public String name = ""; // 省名字
	}
	public static class City {  
		public String provincecode = ""; // 省编号
		public String code = ""; // 市编号
		public String name = ""; // 市名字
	}
	public static class Area { // 地区
		public String citycode = ""; // 市编号
		public String code = ""; // 地区编号
		public String name = ""; // 地区名字
	}

}
