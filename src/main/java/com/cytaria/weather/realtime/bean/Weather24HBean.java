package com.cytaria.weather.realtime.bean;

/**
 * One hour of the 24-hour list; tem is °C, type 1 holds an hf icon code, type 2 a moji one.
 */
public class Weather24HBean {
    private String time;
    private double tem;
    private String weather;
    private String windLevel;
    private String windDirection;
    private int weatherIcon;
    private int type;

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public double getTem() { return tem; }
    public void setTem(double tem) { this.tem = tem; }
    public String getWeather() { return weather; }
    public void setWeather(String weather) { this.weather = weather; }
    public String getWindLevel() { return windLevel; }
    public void setWindLevel(String windLevel) { this.windLevel = windLevel; }
    public String getWindDirection() { return windDirection; }
    public void setWindDirection(String windDirection) { this.windDirection = windDirection; }
    public int getWeatherIcon() { return weatherIcon; }
    public void setWeatherIcon(int weatherIcon) { this.weatherIcon = weatherIcon; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
