/*
 * Leaf level of the merchant class tree, carrying an id, a name and three image addresses: source,
 * big and thumbnail. All are Strings set only through setters. Unlike the gallery entry, it
 * implements no image interface, so code that shows its picture has to pick one of the three
 * getters itself.
 */
package com.albetia.autoparts.model;

public class WjhChooseNormalClassMerchatClassThirdListModel
{
    private String merchant_class_id;
    private String merchant_class_name;
    private String source_img;
    private String big_img;
    private String thumb_img;

    public String getMerchant_class_id()
    {
        return merchant_class_id;
    }

    public void setMerchant_class_id(String merchant_class_id)
    {
        this.merchant_class_id = merchant_class_id;
    }

    public String getMerchant_class_name()
    {
        return merchant_class_name;
    }

    public void setMerchant_class_name(String merchant_class_name)
    {
        this.merchant_class_name = merchant_class_name;
    }

    public String getSource_img()
    {
        return source_img;
    }

    public void setSource_img(String source_img)
    {
        this.source_img = source_img;
    }

    public String getBig_img()
    {
        return big_img;
    }

    public void setBig_img(String big_img)
    {
        this.big_img = big_img;
    }

    public String getThumb_img()
    {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img)
    {
        this.thumb_img = thumb_img;
    }
}
