/*
 * Downloadable filter resource built on ZipData. Its zip name joins id and resVersion. Equality
 * and hashing look only at id, so two Filters with the same id match even when their other fields
 * differ. A filter can also carry a nested FilterYamlData and an array of channel ids.
 */
package com.lorvelix.network.http.data.result;

import com.google.gson.annotations.SerializedName;

public class Filter extends ZipData {

    public static final byte TYPE_PUBLIC = 0;
    public static final byte TYPE_WX = 1;
    public static final byte TYPE_PRISE = 2;

    @SerializedName("id")
    public int id;

    /**
     * 美颜
     */
    @SerializedName("meiyan")
    public byte meiYan;

    /**
     * 有配乐
     */
    @SerializedName("have_music")
    public byte hasVoice;

    @SerializedName("desc")
    public String desc;

    @SerializedName("lock_type")
    public byte lockType;

    @SerializedName("lock_data")
    public String lockData;

    /**
     * 滤镜对应的配置文件等（动态贴图）
     */
    @SerializedName("yaml_data")
    public FilterYamlData yamlData;

    /**
     * 滤镜关联的频道id
     */
    @SerializedName("to_channels_ids")
    public String[] to_channels_ids;

    /**
     * For id 12 and resVersion 3 this returns 12-3, so a change of resource version gives a new
     * name.
     */
    @Override
    public String getZipName() {
        return id + "-" + resVersion;
    }

    /**
     * Prints only the scalar fields plus downloadState, which comes from ZipData; yamlData and
     * to_channels_ids are left out.
     */
    @Override
    public String toString() {
        return "Filter [id=" + id + ", meiYan=" + meiYan + ", hasVoice="
                + hasVoice + ", desc=" + desc + ", lockType=" + lockType
                + ", lockData=" + lockData + "downloadState="+downloadState+"]";
    }

    /**
     * Matches equals by hashing id alone; for id 5 the result is 31 * 1 + 5 = 36.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        return result;
    }

    /**
     * The getClass test stops a Filter from equaling an instance of any other class, subclasses
     * included, and after that only id is compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Filter other = (Filter) obj;
        if (id != other.id)
            return false;
        return true;
    }
}
