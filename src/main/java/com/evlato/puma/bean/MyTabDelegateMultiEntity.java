package com.evlato.puma.bean;

/**
 * A row of the Mine tab. It carries no data: each row reads the session when it is bound.
 */
public class MyTabDelegateMultiEntity {
}
