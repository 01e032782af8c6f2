package com.evlato.puma.bean;

/**
 * 紧急联系人
 */
public class EmergencyBean {
    public String phone;
}
