/*
 * Wraps the AMap location client to get a single position fix for native code and to measure the
 * distance between two coordinates. init builds the client, its high-accuracy options and a
 * listener, all held in static fields. requestLocation attaches the listener and starts locating,
 * and the listener sends one result string to nativeonReturnLocation and then stops the client.
 * After destroy releases the client, requests report an init failure.
 */
package com.velnenia.lib;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

import org.json.JSONException;
import org.json.JSONObject;

public class Location {

	//定位客户端
	private static AMapLocationClient locationClient = null;
	//定位参数设置
	private static AMapLocationClientOption locationOption = null; 
	//定位监听 
	private static AMapLocationListener locationListener = null;
	private static Activity m_activity = null;
	
	/**
	 * Only init needs an instance; all other state is static, so every instance shares it.
	 */
	private static Location m_Instance = null;
	
	public static native void nativeonReturnLocation(String js);
	
	public static Location getInstance()
    {
        if (m_Instance == null)
        	m_Instance = new Location();
        return m_Instance;
    }
	
	public static void stopLocation()
	{
		// Requires init to have run and destroy not to have run, since locationClient is used
		// without a check.
		locationClient.stopLocation();
	}
	
	//注销
	public static void destroy()
	{
		// The null check lets destroy run more than once, or before init.
		if (locationClient != null) 
		{
			//销毁定位客户端,同时销毁本地定位服务
			locationClient.onDestroy(); 
			locationClient = null;
		}
	}
	
	 //初始化声明定位类，设置参数
	public void init(Activity activity)
	{
	    m_activity = activity;
	    //初始化定位  
        locationClient = new AMapLocationClient(m_activity.getApplicationContext());  
        //初始化定位参数  
        locationOption = new AMapLocationClientOption();  
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式  
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);  
        locationOption.setOnceLocationLatest(true);  
        //给定位客户端对象设置定位参数  
        locationClient.setLocationOption(locationOption);  
        //定位结果回调：转为JSON交给原生层，随后停止定位
        locationListener = new AMapLocationListener() 
        {  
    		@Override 
            public void onLocationChanged(AMapLocation location) 
    		{  
    			// The string sent to native code is JSON when the fix succeeds or fails normally,
    			// but plain text when location is null or building the JSON throws.
    			String jsonLocation = "";
    			if (null != location) 
                { 
                    if(location.getErrorCode() == 0)
                    {
    					try 
    					{
    						JSONObject json = new JSONObject();
    						json.put("berror", false);
    						json.put("latitude", location.getLatitude());
    						json.put("longitude", location.getLongitude());
    						json.put("province", location.getProvince());
    						json.put("city", location.getCity());
    						jsonLocation = json.toString();
    					} catch (JSONException e) 
    					{
    						jsonLocation = "定位数据解析异常!" + location.getErrorInfo();
    						e.printStackTrace(); 
    					}
                    } else
                    {
                    	JSONObject json = new JSONObject();
    					try 
    					{
    						json.put("berror", true);
    						json.put("msg", "8,定位失败! " + location.getErrorInfo());
    						json.put("detail", location.getLocationDetail());
    						jsonLocation = json.toString();
    					} catch (JSONException e) 
    					{
    						jsonLocation = "定位数据解析异常!" + location.getErrorInfo();
    						e.printStackTrace();
    					} 
                    }
                } else
                	jsonLocation = "定位数据异常!";
    			Location.nativeonReturnLocation(jsonLocation);
    			// Stopping after the first callback means each requestLocation yields one result.
    			locationClient.stopLocation();
            } 
        }; 
	}
	
	//获取当前位置信息
	public static void requestLocation()
	{
		if(locationClient == null || locationListener == null)
			nativeonReturnLocation("定位服务初始化失败!");
		else
		{
			//启动定位  
			locationClient.stopLocation();
	        locationClient.setLocationListener(locationListener);
	        locationClient.startLocation();  
		}
	}
    
    public static String metersBetweenLocation(String locations)
	{
		double latBegin, lngBegin, latEnd, lngEnd;
		try 
		{
			JSONObject jsonObject = new JSONObject(locations);
			latBegin = jsonObject.getDouble("myLatitude");
			lngBegin = jsonObject.getDouble("myLongitude");
			latEnd = jsonObject.getDouble("otherLatitude");
			lngEnd = jsonObject.getDouble("otherLongitude");
			// Expects the keys myLatitude, myLongitude, otherLatitude and otherLongitude. The
			// returned string is the float distance, or "0" if parsing fails or a key is missing.
			float distance = CoordinateConverter.calculateLineDistance(new DPoint(latBegin, lngBegin), new DPoint(latEnd, lngEnd));
			return String.valueOf(distance);
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return "0";
	}
    
}
