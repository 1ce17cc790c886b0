package com.cytaria.weather.realtime.bean.weather;

public class HFAirqualityBean {
    private int index;
    private int pm25;
    private int pm10;
    private int o3;
    private int no2;
    private int so2;
    private int co;

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getPm25() { return pm25; }
    public void setPm25(int pm25) { this.pm25 = pm25; }
    public int getPm10() { return pm10; }
    public void setPm10(int pm10) { this.pm10 = pm10; }
    public int getO3() { return o3; }
    public void setO3(int o3) { this.o3 = o3; }
    public int getNo2() { return no2; }
    public void setNo2(int no2) { this.no2 = no2; }
    public int getSo2() { return so2; }
    public void setSo2(int so2) { this.so2 = so2; }
    public int getCo() { return co; }
    public void setCo(int co) { this.co = co; }
}
