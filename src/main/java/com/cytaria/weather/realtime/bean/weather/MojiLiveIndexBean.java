/*
 * Plain data holder for one moji life-index entry: a numeric code plus name, status and desc text,
 * with no checks on any value; AirQualityActivity turns today's entries into health rows using
 * only name and status.
 */
package com.cytaria.weather.realtime.bean.weather;

public class MojiLiveIndexBean {
    private int code;
    private String name;
    private String status;
    private String desc;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}
