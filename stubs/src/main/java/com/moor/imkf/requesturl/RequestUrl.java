// Stand-in for the 7moor customer-service SDK's RequestUrl (server choice; the stand-in uses zepicsel.server).
package com.moor.imkf.requesturl;

public class RequestUrl {
    public static final int TENCENT_REQUEST = 1;

    public static void setRequestBasic(int requestBasic) {
    }
}
