/*
 * Order reply; success() is true only for status SUCCESS in any letter case, and false for null.
 */
package com.evlato.puma.bean;

public class VipOrderBean {
    public long order_id;   // 订单号
    public String charge;   // 支付渠道字符串
    public String status;

    public boolean success() {
        return "SUCCESS".equalsIgnoreCase(status);
    }
}
