/*
 * Holder for one VIP product: id, tag, name, prices with display texts, days and bonus days, plus
 * an isSelected flag with no logic here.
 */
package com.evlato.puma.bean;

public class VipPayment {
    public long id;
    public String tag; // 购买的VIP商品标签
    public String name; // VIP增值产品名称
    public int price; // VIP商品售价
    public int days;
    public int promote_days; // 赠送的天数
    public String price_show;
    public String price_desc;
    public int origin_price; // 原价
    public String origin_price_show;
    public String discount_desc; // 折扣
    public String promotion; // 是否推荐
    public String icon;

    public boolean isSelected;
}
