/*
 * Pairs a promotion text with the list of VIP products.
 */
package com.evlato.puma.bean;

import java.util.List;

public class VipPaymentBean {
    public String promotion_desc;
    public List<VipPayment> vips;
}
