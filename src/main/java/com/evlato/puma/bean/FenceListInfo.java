package com.evlato.puma.bean;

import java.util.List;

public class FenceListInfo {
    public List<FenceBean> content;
}
