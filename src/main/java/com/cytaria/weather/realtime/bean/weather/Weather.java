/*
 * Carries one weather answer from the repository to its callers as a provider tag plus one data
 * slot per provider. Nothing here ties the tag to the filled slot, so readers choose which getter
 * to use from the tag.
 */
package com.cytaria.weather.realtime.bean.weather;

/**
 * The weather service's answer: weatherProvider is "hf" or "moji", and the matching data is set.
 */
public class Weather {
    private String weatherProvider;
    private HFDataBean hfData;
    private MojiDataBean mojiData;

    public String getWeatherProvider() { return weatherProvider; }
    public void setWeatherProvider(String weatherProvider) { this.weatherProvider = weatherProvider; }
    public HFDataBean getHfData() { return hfData; }
    public void setHfData(HFDataBean hfData) { this.hfData = hfData; }
    public MojiDataBean getMojiData() { return mojiData; }
    public void setMojiData(MojiDataBean mojiData) { this.mojiData = mojiData; }
}
