package com.cytaria.weather.realtime.bean;

/**
 * One day of the day list and trend chart; type 1 holds hf codes, type 2 moji codes.
 */
public class Weather15DayBean {
    private String time;
    private String weekDay;
    private String weatherText1;
    private String weatherText2;
    private int tempDay;
    private int tempNight;
    private String windLevel;
    private String windDirection;
    private int iconDay;
    private int iconNight;
    private String airLevel;
    private int type;

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getWeekDay() { return weekDay; }
    public void setWeekDay(String weekDay) { this.weekDay = weekDay; }
    public String getWeatherText1() { return weatherText1; }
    public void setWeatherText1(String weatherText1) { this.weatherText1 = weatherText1; }
    public String getWeatherText2() { return weatherText2; }
    public void setWeatherText2(String weatherText2) { this.weatherText2 = weatherText2; }
    public int getTempDay() { return tempDay; }
    public void setTempDay(int tempDay) { this.tempDay = tempDay; }
    public int getTempNight() { return tempNight; }
    public void setTempNight(int tempNight) { this.tempNight = tempNight; }
    public String getWindLevel() { return windLevel; }
    public void setWindLevel(String windLevel) { this.windLevel = windLevel; }
    public String getWindDirection() { return windDirection; }
    public void setWindDirection(String windDirection) { this.windDirection = windDirection; }
    public int getIconDay() { return iconDay; }
    public void setIconDay(int iconDay) { this.iconDay = iconDay; }
    public int getIconNight() { return iconNight; }
    public void setIconNight(int iconNight) { this.iconNight = iconNight; }
    public String getAirLevel() { return airLevel; }
    public void setAirLevel(String airLevel) { this.airLevel = airLevel; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
