/*
 * Gson-mapped record of one credits bill entry: when it happened, the credits change, a type code,
 * and optional detail objects for a mission, a purchased manga chapter or a recharge commodity.
 * The type code's values are gathered in the nested Type interface, and the nested static classes
 * model the JSON sub-objects. Every field is a boxed type, so any value missing from the JSON
 * stays null rather than zero, and callers must check before unboxing.
 */
package com.torvovio.gp.online.model.entity;

import com.google.gson.annotations.SerializedName;

public class BillData {

    /**
     * Mapped from operate_time; a Long, so it is null when the key is absent and must be checked
     * before unboxing.
     */
    @SerializedName("operate_time")
    private Long operateTime; // 操作日期
    /**
     * A Double read from credits_change_detail, so fractional credit changes are kept.
     */
    @SerializedName("credits_change_detail")
    private Double creditsChangeDetail; // 金额变化统计
    /**
     * Holds a Type code; a comparison such as getType() == Type.BUY unboxes the Integer and throws
     * NullPointerException when it is null.
     */
    private Integer type;
    private Mission mission;
    private BillManga manga;
    private RechargeCommodity commodity;


    public Double getCreditsChangeDetail() {
        return creditsChangeDetail;
    }

    public void setCreditsChangeDetail(Double creditsChangeDetail) {
        this.creditsChangeDetail = creditsChangeDetail;
    }

    public Mission getMission() {
        return mission;
    }

    public void setMission(Mission mission) {
        this.mission = mission;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(Long operateTime) {
        this.operateTime = operateTime;
    }

    public BillManga getManga() {
        return manga;
    }

    public void setManga(BillManga manga) {
        this.manga = manga;
    }

    public RechargeCommodity getCommodity() {
        return commodity;
    }

    public void setCommodity(RechargeCommodity commodity) {
        this.commodity = commodity;
    }

    public interface Type {
        /**
         * 充值
         */
        int RECHARGE = 1;
        /**
         * 完成任务
         */
        int COMPLETE_MISSION = 2;
        /**
         * 购买章节
         */
        int BUY = 3;

    }

    /**
     * Mission sub-object; complete_count maps to completeCount, while id and title use their own
     * names as keys.
     */
    public static class Mission {
        private Integer id;
        private String title;
        @SerializedName("complete_count")
        private Integer completeCount;

        public Integer getCompleteCount() {
            return completeCount;
        }

        public void setCompleteCount(Integer completeCount) {
            this.completeCount = completeCount;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Recharge sub-object with a money amount and an integer currency value, both null when
     * absent.
     */
    public static class RechargeCommodity {
        private Double money;
        private Integer currency;

        public Double getMoney() {
            return money;
        }

        public void setMoney(Double money) {
            this.money = money;
        }

        public Integer getCurrency() {
            return currency;
        }

        public void setCurrency(Integer currency) {
            this.currency = currency;
        }
    }

    public static class BillManga {
        private BillChapter chapter;
        private String title;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public BillChapter getChapter() {
            return chapter;
        }

        public void setChapter(BillChapter chapter) {
            this.chapter = chapter;
        }
    }

    /**
     * Chapter sub-object of BillManga; manga_page_index maps to mangaPageIndex.
     */
    public static class BillChapter {
        @SerializedName("manga_page_index")
        private Integer mangaPageIndex;
        private String title;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public Integer getMangaPageIndex() {
            return mangaPageIndex;
        }

        public void setMangaPageIndex(Integer mangaPageIndex) {
            this.mangaPageIndex = mangaPageIndex;
        }
    }


}
