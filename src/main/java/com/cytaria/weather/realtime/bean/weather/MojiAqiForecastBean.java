package com.cytaria.weather.realtime.bean.weather;

/**
 * One day's AQI forecast; date is yyyy-MM-dd.
 */
public class MojiAqiForecastBean {
    private String date;
    private int value;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
