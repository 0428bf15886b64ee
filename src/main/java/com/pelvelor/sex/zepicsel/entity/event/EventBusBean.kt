package com.pelvelor.sex.zepicsel.entity.event

/** EventBus message by tag: 10001 albums changed, 10002 a file changed, 99999 VIP expired. */
class EventBusBean(val tag: Int)
