package com.cytaria.weather.realtime.bean.weather;

import java.util.List;
import java.util.Map;

/**
 * The "moji" provider's data. Temperatures are °C strings, weather icons are code strings,
 * times are "yyyy-MM-dd HH:mm:ss"; forecast and aqiForecast start at yesterday.
 */
public class MojiDataBean {
    private ConditionBean condition;
    private List<ForecastBean> forecast;
    private List<HourlyBean> hourly;
    private MojiAqiBean aqi;
    private List<MojiAqiForecastBean> aqiForecast;
    private List<AlertBean> alert;
    /** Index groups by day (yyyy-MM-dd). */
    private Map<String, List<MojiLiveIndexBean>> liveIndex;

    public ConditionBean getCondition() { return condition; }
    public void setCondition(ConditionBean condition) { this.condition = condition; }
    public List<ForecastBean> getForecast() { return forecast; }
    public void setForecast(List<ForecastBean> forecast) { this.forecast = forecast; }
    public List<HourlyBean> getHourly() { return hourly; }
    public void setHourly(List<HourlyBean> hourly) { this.hourly = hourly; }
    public MojiAqiBean getAqi() { return aqi; }
    public void setAqi(MojiAqiBean aqi) { this.aqi = aqi; }
    public List<MojiAqiForecastBean> getAqiForecast() { return aqiForecast; }
    public void setAqiForecast(List<MojiAqiForecastBean> aqiForecast) { this.aqiForecast = aqiForecast; }
    public List<AlertBean> getAlert() { return alert; }
    public void setAlert(List<AlertBean> alert) { this.alert = alert; }
    public Map<String, List<MojiLiveIndexBean>> getLiveIndex() { return liveIndex; }
    public void setLiveIndex(Map<String, List<MojiLiveIndexBean>> liveIndex) { this.liveIndex = liveIndex; }

    public static class ConditionBean {
        private String icon;
        private String condition;
        private String temp;
        private String tips;
        private String sunRise;
        private String sunSet;
        private String updatetime;

        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getCondition() { return condition; }
        public void setCondition(String condition) { this.condition = condition; }
        public String getTemp() { return temp; }
        public void setTemp(String temp) { this.temp = temp; }
        public String getTips() { return tips; }
        public void setTips(String tips) { this.tips = tips; }
        public String getSunRise() { return sunRise; }
        public void setSunRise(String sunRise) { this.sunRise = sunRise; }
        public String getSunSet() { return sunSet; }
        public void setSunSet(String sunSet) { this.sunSet = sunSet; }
        public String getUpdatetime() { return updatetime; }
        public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
    }

    public static class ForecastBean {
        private String predictDate;
        private String conditionDay;
        private String conditionNight;
        private String conditionIdDay;
        private String conditionIdNight;
        private String tempDay;
        private String tempNight;
        private String windLevelDay;
        private String windDirDay;

        public String getPredictDate() { return predictDate; }
        public void setPredictDate(String predictDate) { this.predictDate = predictDate; }
        public String getConditionDay() { return conditionDay; }
        public void setConditionDay(String conditionDay) { this.conditionDay = conditionDay; }
        public String getConditionNight() { return conditionNight; }
        public void setConditionNight(String conditionNight) { this.conditionNight = conditionNight; }
        public String getConditionIdDay() { return conditionIdDay; }
        public void setConditionIdDay(String conditionIdDay) { this.conditionIdDay = conditionIdDay; }
        public String getConditionIdNight() { return conditionIdNight; }
        public void setConditionIdNight(String conditionIdNight) { this.conditionIdNight = conditionIdNight; }
        public String getTempDay() { return tempDay; }
        public void setTempDay(String tempDay) { this.tempDay = tempDay; }
        public String getTempNight() { return tempNight; }
        public void setTempNight(String tempNight) { this.tempNight = tempNight; }
        public String getWindLevelDay() { return windLevelDay; }
        public void setWindLevelDay(String windLevelDay) { this.windLevelDay = windLevelDay; }
        public String getWindDirDay() { return windDirDay; }
        public void setWindDirDay(String windDirDay) { this.windDirDay = windDirDay; }
    }

    public static class HourlyBean {
        private String hour;
        private String temp;
        private String condition;
        private String windlevel;
        private String windDir;
        private String iconDay;
        private String iconNight;
        private String updatetime;

        public String getHour() { return hour; }
        public void setHour(String hour) { this.hour = hour; }
        public String getTemp() { return temp; }
        public void setTemp(String temp) { this.temp = temp; }
        public String getCondition() { return condition; }
        public void setCondition(String condition) { this.condition = condition; }
        public String getWindlevel() { return windlevel; }
        public void setWindlevel(String windlevel) { this.windlevel = windlevel; }
        public String getWindDir() { return windDir; }
        public void setWindDir(String windDir) { this.windDir = windDir; }
        public String getIconDay() { return iconDay; }
        public void setIconDay(String iconDay) { this.iconDay = iconDay; }
        public String getIconNight() { return iconNight; }
        public void setIconNight(String iconNight) { this.iconNight = iconNight; }
        public String getUpdatetime() { return updatetime; }
        public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
    }

    public static class AlertBean {
        private String content;

        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
    }
}
