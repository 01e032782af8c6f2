package com.evlato.puma.bean;

/**
 * 地点提醒（地理围栏）
 */
public class FenceBean {
    public long id;
    public String name;
    public int radius;
    public double target_lat;
    public double target_lon;
}
