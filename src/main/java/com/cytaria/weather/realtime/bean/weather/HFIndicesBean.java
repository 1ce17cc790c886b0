package com.cytaria.weather.realtime.bean.weather;

/**
 * One life index of one day; localDateTime is ISO-8601 with an offset.
 */
public class HFIndicesBean {
    private int ID;
    private String name;
    private String category;
    private String text;
    private String localDateTime;

    public int getID() { return ID; }
    public void setID(int ID) { this.ID = ID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getLocalDateTime() { return localDateTime; }
    public void setLocalDateTime(String localDateTime) { this.localDateTime = localDateTime; }
}
