package com.albetia.autoparts.model;

import java.util.ArrayList;

/**
 * 话题类别列表（usertopicclasslist的结果）
 */
public class HuaTiLeiBieLieBiaoModel {
    private ArrayList<HuaTiLeiBieModel> topic_class_list;

    public ArrayList<HuaTiLeiBieModel> getTopic_class_list() {
        return topic_class_list;
    }

    public void setTopic_class_list(ArrayList<HuaTiLeiBieModel> topic_class_list) {
        this.topic_class_list = topic_class_list;
    }
}
