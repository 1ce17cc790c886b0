/*
 * One shared instance reads and writes two MMKV settings: the "protect" flag, which is false until
 * set, and an int stored under "weather_type".
 */
package com.cytaria.weather.realtime.util;

/**
 * 设置项：保护开关与首页上次展示的天气数据来源
 */
public class ACT {
    private static final ACT INSTANCE = new ACT();

    public static ACT getInstance() {
        return INSTANCE;
    }

    public boolean isProtect() {
        return WTMmkvUtil.getBoolean("protect", false);
    }

    public void setProtect(boolean protect) {
        WTMmkvUtil.set("protect", protect);
    }

    public void setType(int type) {
        WTMmkvUtil.set("weather_type", type);
    }
}
