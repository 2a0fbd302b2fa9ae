/*
 * Bundles banner entries and topic entries. Both lists start null and are filled through the
 * setters, so readers must handle null until assignment.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class CommendData {

    private List<BannerData> bannerDatas;
    private List<SpecialTopicData> topicDatas;

    public List<BannerData> getBannerDatas() {
        return bannerDatas;
    }

    public void setBannerDatas(List<BannerData> bannerDatas) {
        this.bannerDatas = bannerDatas;
    }

    public List<SpecialTopicData> getTopicDatas() {
        return topicDatas;
    }

    public void setTopicDatas(List<SpecialTopicData> topicDatas) {
        this.topicDatas = topicDatas;
    }
}
