/*
 * Groups two Task lists, a Statistics block and a User into one object. User, Statistics, Task and
 * Task's MissionReward are inner classes, not static nested ones, so creating one with new needs
 * an enclosing instance: a TaskDetailData for the first three and a Task for MissionReward. Task
 * builds on BaseTaskData, sets its item type to 0 when constructed, and reports completion by
 * comparing its two counts.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class TaskDetailData {
    /**
     * Both mission lists hold the same Task type and stay null until set, so callers should check
     * for null before iterating.
     */
    private List<Task> recommendMission;

    private List<Task> todayMission;

    private Statistics statisticsEntity;

    private User userEntity;

    public List<Task> getRecommendMission() {
        return recommendMission;
    }

    public void setRecommendMission(List<Task> recommendMission) {
        this.recommendMission = recommendMission;
    }

    public List<Task> getTodayMission() {
        return todayMission;
    }

    public void setTodayMission(List<Task> todayMission) {
        this.todayMission = todayMission;
    }

    public Statistics getStatisticsEntity() {
        return statisticsEntity;
    }

    public void setStatisticsEntity(Statistics statisticsEntity) {
        this.statisticsEntity = statisticsEntity;
    }

    public User getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(User userEntity) {
        this.userEntity = userEntity;
    }

    /**
     * Mixes snake_case and camelCase field names; under a mapper that binds keys by field name,
     * each key must match the field exactly as spelled.
     */
    public class User {
        private int id;

        private int daily_mission;

        private int integralBalance;

        private int empirical_value;

        private String name;

        /**
         * sign_in and daily_mission are plain ints with no boolean helper, unlike Task.isFinish,
         * so callers compare the values themselves.
         */
        private int sign_in;

        /**
         * UserLevel is the same type that TaskFinishData.userLevelInfo uses.
         */
        private UserLevel userLevel;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDaily_mission() {
            return daily_mission;
        }

        public void setDaily_mission(int daily_mission) {
            this.daily_mission = daily_mission;
        }

        public int getIntegralBalance() {
            return integralBalance;
        }

        public void setIntegralBalance(int integralBalance) {
            this.integralBalance = integralBalance;
        }

        public int getEmpirical_value() {
            return empirical_value;
        }

        public void setEmpirical_value(int empirical_value) {
            this.empirical_value = empirical_value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSign_in() {
            return sign_in;
        }

        public void setSign_in(int sign_in) {
            this.sign_in = sign_in;
        }

        public UserLevel getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(UserLevel userLevel) {
            this.userLevel = userLevel;
        }
    }

    /**
     * Six primitive counters, each in a plain form and an All-suffixed form; all read 0 until set.
     */
    public class Statistics {
        private int creditsReward;
        private int empiricalValue;
        private int missionCount;
        private int creditsRewardAll;
        private int empiricalValueAll;
        private int missionCountAll;

        public int getCreditsReward() {
            return creditsReward;
        }

        public void setCreditsReward(int creditsReward) {
            this.creditsReward = creditsReward;
        }

        public int getEmpiricalValue() {
            return empiricalValue;
        }

        public void setEmpiricalValue(int empiricalValue) {
            this.empiricalValue = empiricalValue;
        }

        public int getMissionCount() {
            return missionCount;
        }

        public void setMissionCount(int missionCount) {
            this.missionCount = missionCount;
        }

        public int getCreditsRewardAll() {
            return creditsRewardAll;
        }

        public void setCreditsRewardAll(int creditsRewardAll) {
            this.creditsRewardAll = creditsRewardAll;
        }

        public int getEmpiricalValueAll() {
            return empiricalValueAll;
        }

        public void setEmpiricalValueAll(int empiricalValueAll) {
            this.empiricalValueAll = empiricalValueAll;
        }

        public int getMissionCountAll() {
            return missionCountAll;
        }

        public void setMissionCountAll(int missionCountAll) {
            this.missionCountAll = missionCountAll;
        }
    }

    /**
     * Extends BaseTaskData, so each Task carries the inherited item type set in the constructor
     * below, in addition to its own fields.
     */
    public class Task extends BaseTaskData {

        private String introduction;

        private int id;

        private int complete_count;
        private int count_limit;
        private String title;
        private MissionReward mission_reward;

        /**
         * Exact equality only: complete_count 3 with count_limit 3 gives true, 2 of 3 gives false,
         * and 4 of 3 also gives false. With both counts left at 0 it returns true.
         */
        public boolean isFinish() {
            return complete_count == count_limit;
        }

        /**
         * Calls the inherited setItemType with 0, so every Task made through this constructor
         * starts with item type 0.
         */
        public Task() {
            setItemType(0);
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getComplete_count() {
            return complete_count;
        }

        public void setComplete_count(int complete_count) {
            this.complete_count = complete_count;
        }

        public int getCount_limit() {
            return count_limit;
        }

        public void setCount_limit(int count_limit) {
            this.count_limit = count_limit;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public MissionReward getMission_reward() {
            return mission_reward;
        }

        public void setMission_reward(MissionReward mission_reward) {
            this.mission_reward = mission_reward;
        }

        /**
         * Holds three int values, reward, type and empiricalValue, each 0 until set. Its type
         * field is separate from the item type that Task's constructor sets.
         */
        public class MissionReward {

            private int reward;

            private int type;

            private int empiricalValue;

            public int getEmpiricalValue() {
                return empiricalValue;
            }

            public void setEmpiricalValue(int empiricalValue) {
                this.empiricalValue = empiricalValue;
            }

            public int getReward() {
                return reward;
            }

            public void setReward(int reward) {
                this.reward = reward;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
