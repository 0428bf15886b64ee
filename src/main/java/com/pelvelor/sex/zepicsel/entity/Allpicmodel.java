/*
 * LitePal-persisted record holding a picture path with two Long identifiers.
 */
package com.pelvelor.sex.zepicsel.entity;

import org.litepal.crud.LitePalSupport;

public class Allpicmodel extends LitePalSupport {
    public Long reid;
    public String path;
    public Long id;
}
