package com.cytaria.weather.realtime.bean.weather;

/**
 * One hour of the last 24 hours' AQI; date is ISO-8601 with an offset.
 */
public class HFAirquality1dayBean {
    private String date;
    private int index;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
