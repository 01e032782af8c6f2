package com.evlato.puma.bean;

import java.util.List;

/**
 * One page of a list answer. red_point tells whether unread messages are waiting.
 */
public class BaseListResultBean<T> {
    public List<T> content;
    public boolean has_next;
    public boolean red_point;
}
