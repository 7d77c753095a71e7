/*
 * Application subclass that sets up log4j file logging when the process starts and offers a static
 * builder for a country list with dialing codes. onCreate runs configLog once, after the
 * superclass setup; initContryInfo is independent of it and can be called from anywhere without an
 * Application instance.
 */
package com.zenvovio.retailplus;

import android.app.Application;
import android.os.Environment;

import com.zenvovio.rpsdk.business.user.vo.CountryInfo;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;

public class RetailPlusApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Logging is configured here so it is in place before any activity starts; a failure
        // inside configLog is swallowed and does not stop startup.
        configLog();
    }

    /*
    * 功能：国家信息初始化
    * */
    public static List<CountryInfo> initContryInfo() {
        // A new list is built on each call, so callers may modify their copy; it holds 47 entries
        // in a fixed order that is not sorted by code, with the United States last.
        List<CountryInfo> countryInfos = new ArrayList<>();

        countryInfos.add(new CountryInfo("马来西亚", "+60"));
        countryInfos.add(new CountryInfo("印度尼西亚", "+62"));
        // Some names keep a trailing space as written, so exact string matches against them must
        // include it.
        countryInfos.add(new CountryInfo("菲律宾 ", "+63"));
        countryInfos.add(new CountryInfo("新加坡", "+65"));
        countryInfos.add(new CountryInfo("泰国", "+66"));
        countryInfos.add(new CountryInfo("文莱 ", "+673"));
        countryInfos.add(new CountryInfo("日本", "+81"));
        countryInfos.add(new CountryInfo("韩国 ", "+82"));
        countryInfos.add(new CountryInfo("越南", "+84"));
        countryInfos.add(new CountryInfo("朝鲜", "+850"));
        countryInfos.add(new CountryInfo("香港", "+852"));
        countryInfos.add(new CountryInfo("澳门", "+853"));
        countryInfos.add(new CountryInfo("柬埔寨", "+855"));
        countryInfos.add(new CountryInfo("老挝", "+856"));
        countryInfos.add(new CountryInfo("中国 ", "+86"));
        countryInfos.add(new CountryInfo("台湾 ", "+886"));
        countryInfos.add(new CountryInfo("孟加拉国", "+880"));
        countryInfos.add(new CountryInfo("土耳其", "+90"));
        countryInfos.add(new CountryInfo("印度", "+91"));
        countryInfos.add(new CountryInfo("巴基斯坦", "+92"));
        countryInfos.add(new CountryInfo("阿富汗", "+93"));
        countryInfos.add(new CountryInfo("斯里兰卡", "+94"));
        countryInfos.add(new CountryInfo("缅甸", "+95"));
        countryInfos.add(new CountryInfo("马尔代夫", "+960"));
        countryInfos.add(new CountryInfo("黎巴嫩", "+961"));
        countryInfos.add(new CountryInfo("约旦", "+962"));
        countryInfos.add(new CountryInfo("叙利亚", "+963"));
        countryInfos.add(new CountryInfo("伊拉克", "+964"));
        countryInfos.add(new CountryInfo("科威特", "+965"));
        countryInfos.add(new CountryInfo("沙特阿拉伯", "+966"));
        countryInfos.add(new CountryInfo("阿曼", "+968"));
        countryInfos.add(new CountryInfo("以色列", "+972"));
        countryInfos.add(new CountryInfo("巴林", "+973"));
        countryInfos.add(new CountryInfo("卡塔尔", "+974"));
        countryInfos.add(new CountryInfo("不丹", "+975"));
        countryInfos.add(new CountryInfo("蒙古", "+976"));
        countryInfos.add(new CountryInfo("尼泊尔", "+977"));
        countryInfos.add(new CountryInfo("伊朗", "+98"));
        countryInfos.add(new CountryInfo("埃及", "+20"));
        countryInfos.add(new CountryInfo("摩洛哥", "+212"));
        countryInfos.add(new CountryInfo("阿尔及利亚", "+213"));
        countryInfos.add(new CountryInfo("突尼斯", "+216"));
        countryInfos.add(new CountryInfo("利比亚", "+218"));
        countryInfos.add(new CountryInfo("冈比亚", "+220"));
        countryInfos.add(new CountryInfo("塞内加尔", "+221"));
        countryInfos.add(new CountryInfo("毛里塔尼亚", "+222"));
        countryInfos.add(new CountryInfo("美国", "+1"));

        return countryInfos;
    }

    /**
     * 配置日志相关信息
     */
    public void configLog() {

        try {
            LogConfigurator logConfigurator = new LogConfigurator();
            // The file sits directly in the external storage root, so writing it depends on that
            // storage being available and writable.
            logConfigurator.setFileName(Environment.getExternalStorageDirectory() + File.separator
                    + "retailplus.log");
            // DEBUG as root level records messages of DEBUG and every higher level.
            logConfigurator.setRootLevel(Level.DEBUG);
            // Each line holds the timestamp, the level in brackets, the fully qualified calling
            // class and the message, e.g. "<time> -
            // [INFO]--com.zenvovio.retailplus.RetailPlusApplication - ready".
            logConfigurator.setFilePattern("%d - [%p]--%C - %m%n");
            // configure applies the settings above, so it must stay after all setters.
            logConfigurator.configure();
        } catch (Exception e) {
            // Any exception only prints its stack trace; the app keeps running.
            e.printStackTrace();
        }
    }
}
