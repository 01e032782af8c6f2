package com.evlato.puma.bean;

/**
 * 消息。extend_notice is set on a friend request; its process_result is "UNPROCESS" until the
 * request is accepted.
 */
public class MessageBean {
    public long id;
    public String icon;
    public String relate_remark;
    public String content;
    public String time;
    public String url;
    public String btn_text;
    public ExtendNotice extend_notice;

    public static class ExtendNotice {
        public String process_result;
    }
}
