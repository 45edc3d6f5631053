/*
 * Holds one release's version data: number, name, update time, change notes, download URL and a
 * must-update marker. It converts itself to HHVersionImp on request. NewVersionUtils parses
 * version_num as an integer code, shows update_content in its dialog and downloads from
 * itunes_url.
 */
package com.albetia.autoparts.utils.version;

import com.albetia.hhbaseutils.imp.HHVersionImp;
import com.albetia.hhbaseutils.model.HHVersionConvertImp;

public class VersionModel implements HHVersionConvertImp {


    /**
     * Kept as a string but compared as an integer by NewVersionUtils, so it must hold digits only.
     */
    private String version_num;
    private String version_name;
    private String update_time;
    private String update_content;
    private String itunes_url;

    private String is_must_update;
    public String getIs_must_update() {
        return is_must_update;
    }

    public void setIs_must_update(String is_must_update) {
        this.is_must_update = is_must_update;
    }


    /**
     * Builds a new instance with the same six field values, so the converted object is separate
     * from this one; the strings themselves are shared.
     */
    private VersionModel newModel() {
        VersionModel model = new VersionModel();

        model.setVersion_num(version_num);
        model.setVersion_name(version_name);
        model.setUpdate_time(update_time);
        model.setUpdate_content(update_content);
        model.setItunes_url(itunes_url);
        model.setIs_must_update(is_must_update);
        return model;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getItunes_url() {
        return itunes_url;
    }

    public void setItunes_url(String itunes_url) {
        this.itunes_url = itunes_url;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public String getVersion_num() {
        return version_num;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    /**
     * Returns the copy built by newModel, not this instance.
     */
    @Override
    public HHVersionImp convertToVersionModel() {
        return (HHVersionImp) newModel();
    }
}
