/*
 * LitePal-persisted record pairing an id with a list of Allpicmodel entries, exposed through plain
 * getters and setters over its public fields.
 */
package com.pelvelor.sex.zepicsel.entity;

import java.util.List;

import org.litepal.crud.LitePalSupport;

public class RecembleModel extends LitePalSupport {
    public Long id;
    public List<Allpicmodel> modela;

    public Long getId() {
        return id;
    }

    public List<Allpicmodel> getModela() {
        return modela;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setModela(List<Allpicmodel> modela) {
        this.modela = modela;
    }


}
