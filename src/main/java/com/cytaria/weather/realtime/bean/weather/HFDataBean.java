package com.cytaria.weather.realtime.bean.weather;

import java.util.List;

/**
 * The "hf" provider's data. Times are ISO-8601 with an offset; forecast temperatures are in °F,
 * the current one (temperature.metric) in °C; wind speeds are in km/h.
 */
public class HFDataBean {
    private List<CurrentconditionsBean> currentconditions;
    private ForecastsDailyBean forecastsDaily;
    private List<ForecastsHourlyBean> forecastsHourly;
    private List<AlertsBean> alerts;
    private HFAirqualityBean airquality;
    private List<HFAirquality1dayBean> airquality1day;
    private List<HFIndicesBean> indices;

    public List<CurrentconditionsBean> getCurrentconditions() { return currentconditions; }
    public void setCurrentconditions(List<CurrentconditionsBean> currentconditions) { this.currentconditions = currentconditions; }
    public ForecastsDailyBean getForecastsDaily() { return forecastsDaily; }
    public void setForecastsDaily(ForecastsDailyBean forecastsDaily) { this.forecastsDaily = forecastsDaily; }
    public List<ForecastsHourlyBean> getForecastsHourly() { return forecastsHourly; }
    public void setForecastsHourly(List<ForecastsHourlyBean> forecastsHourly) { this.forecastsHourly = forecastsHourly; }
    public List<AlertsBean> getAlerts() { return alerts; }
    public void setAlerts(List<AlertsBean> alerts) { this.alerts = alerts; }
    public HFAirqualityBean getAirquality() { return airquality; }
    public void setAirquality(HFAirqualityBean airquality) { this.airquality = airquality; }
    public List<HFAirquality1dayBean> getAirquality1day() { return airquality1day; }
    public void setAirquality1day(List<HFAirquality1dayBean> airquality1day) { this.airquality1day = airquality1day; }
    public List<HFIndicesBean> getIndices() { return indices; }
    public void setIndices(List<HFIndicesBean> indices) { this.indices = indices; }

    public static class CurrentconditionsBean {
        private int weatherIcon;
        private String weatherText;
        private boolean isDayTime;
        private String localObservationDateTime;
        private CurrentTemperatureBean temperature;

        public int getWeatherIcon() { return weatherIcon; }
        public void setWeatherIcon(int weatherIcon) { this.weatherIcon = weatherIcon; }
        public String getWeatherText() { return weatherText; }
        public void setWeatherText(String weatherText) { this.weatherText = weatherText; }
        public boolean getIsDayTime() { return isDayTime; }
        public void setIsDayTime(boolean isDayTime) { this.isDayTime = isDayTime; }
        public String getLocalObservationDateTime() { return localObservationDateTime; }
        public void setLocalObservationDateTime(String localObservationDateTime) { this.localObservationDateTime = localObservationDateTime; }
        public CurrentTemperatureBean getTemperature() { return temperature; }
        public void setTemperature(CurrentTemperatureBean temperature) { this.temperature = temperature; }
    }

    public static class CurrentTemperatureBean {
        private ValueBean metric;

        public ValueBean getMetric() { return metric; }
        public void setMetric(ValueBean metric) { this.metric = metric; }
    }

    public static class ValueBean {
        private double value;

        public double getValue() { return value; }
        public void setValue(double value) { this.value = value; }
    }

    public static class ForecastsDailyBean {
        private HeadlineBean headline;
        private List<DailyForecastsBean> dailyForecasts;

        public HeadlineBean getHeadline() { return headline; }
        public void setHeadline(HeadlineBean headline) { this.headline = headline; }
        public List<DailyForecastsBean> getDailyForecasts() { return dailyForecasts; }
        public void setDailyForecasts(List<DailyForecastsBean> dailyForecasts) { this.dailyForecasts = dailyForecasts; }
    }

    public static class HeadlineBean {
        private String text;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
    }

    public static class DailyForecastsBean {
        private String date;
        private SunBean sun;
        private TemperatureBean temperature;
        private DayBean day;
        private DayBean night;
        private List<AirAndPollenBean> airAndPollen;

        public String getDate() { return date; }
        public void setDate(String date) { this.date = date; }
        public SunBean getSun() { return sun; }
        public void setSun(SunBean sun) { this.sun = sun; }
        public TemperatureBean getTemperature() { return temperature; }
        public void setTemperature(TemperatureBean temperature) { this.temperature = temperature; }
        public DayBean getDay() { return day; }
        public void setDay(DayBean day) { this.day = day; }
        public DayBean getNight() { return night; }
        public void setNight(DayBean night) { this.night = night; }
        public List<AirAndPollenBean> getAirAndPollen() { return airAndPollen; }
        public void setAirAndPollen(List<AirAndPollenBean> airAndPollen) { this.airAndPollen = airAndPollen; }
    }

    public static class SunBean {
        private String rise;
        private String set;

        public String getRise() { return rise; }
        public void setRise(String rise) { this.rise = rise; }
        public String getSet() { return set; }
        public void setSet(String set) { this.set = set; }
    }

    public static class TemperatureBean {
        private ValueBean minimum;
        private ValueBean maximum;

        public ValueBean getMinimum() { return minimum; }
        public void setMinimum(ValueBean minimum) { this.minimum = minimum; }
        public ValueBean getMaximum() { return maximum; }
        public void setMaximum(ValueBean maximum) { this.maximum = maximum; }
    }

    /** Day or night half of a daily forecast. */
    public static class DayBean {
        private int icon;
        private String iconPhrase;
        private WindBean wind;

        public int getIcon() { return icon; }
        public void setIcon(int icon) { this.icon = icon; }
        public String getIconPhrase() { return iconPhrase; }
        public void setIconPhrase(String iconPhrase) { this.iconPhrase = iconPhrase; }
        public WindBean getWind() { return wind; }
        public void setWind(WindBean wind) { this.wind = wind; }
    }

    public static class WindBean {
        private ValueBean speed;
        private DirectionBean direction;

        public ValueBean getSpeed() { return speed; }
        public void setSpeed(ValueBean speed) { this.speed = speed; }
        public DirectionBean getDirection() { return direction; }
        public void setDirection(DirectionBean direction) { this.direction = direction; }
    }

    public static class DirectionBean {
        private String localized;

        public String getLocalized() { return localized; }
        public void setLocalized(String localized) { this.localized = localized; }
    }

    public static class AirAndPollenBean {
        private String name;
        private int value;
        private String category;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getValue() { return value; }
        public void setValue(int value) { this.value = value; }
        public String getCategory() { return category; }
        public void setCategory(String category) { this.category = category; }
    }

    public static class ForecastsHourlyBean {
        private String dateTime;
        private int weatherIcon;
        private String iconPhrase;
        private ValueBean temperature;
        private WindBean wind;

        public String getDateTime() { return dateTime; }
        public void setDateTime(String dateTime) { this.dateTime = dateTime; }
        public int getWeatherIcon() { return weatherIcon; }
        public void setWeatherIcon(int weatherIcon) { this.weatherIcon = weatherIcon; }
        public String getIconPhrase() { return iconPhrase; }
        public void setIconPhrase(String iconPhrase) { this.iconPhrase = iconPhrase; }
        public ValueBean getTemperature() { return temperature; }
        public void setTemperature(ValueBean temperature) { this.temperature = temperature; }
        public WindBean getWind() { return wind; }
        public void setWind(WindBean wind) { this.wind = wind; }
    }

    public static class AlertsBean {
        private List<AreaBean> area;

        public List<AreaBean> getArea() { return area; }
        public void setArea(List<AreaBean> area) { this.area = area; }
    }

    public static class AreaBean {
        private String text;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
    }
}
