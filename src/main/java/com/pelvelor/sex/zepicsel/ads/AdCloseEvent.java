package com.pelvelor.sex.zepicsel.ads;

/**
 * 广告关闭事件
 */
public class AdCloseEvent {
}
