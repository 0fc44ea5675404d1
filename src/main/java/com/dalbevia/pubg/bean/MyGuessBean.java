/*
 * Parsed betting history: one Output with win and loss counts and a list of bet records. No field
 * has @Expose and every value, numbers included, arrives as a string, so callers must convert
 * them.
 */
package com.dalbevia.pubg.bean;

import java.util.List;

/**
 * 我的竞猜（普通 Gson 解析）：胜负场数与按比赛分组的投注记录
 */
public class MyGuessBean {
    private Output output;

    public Output getOutput() {
        return output;
    }

    public static class Output {
        /**
         * Counts are strings: "3" needs Integer.parseInt before arithmetic, and a missing value is
         * null rather than 0.
         */
        private String wincount;
        private String lostcount;
        /**
         * Null when the reply has no lolist.
         */
        private List<Lolist> lolist;

        public String getWincount() {
            return wincount;
        }

        public String getLostcount() {
            return lostcount;
        }

        public List<Lolist> getLolist() {
            return lolist;
        }

        /**
         * 一条投注记录
         */
        public static class Lolist {
            // 赛程ID
            private String cid;
            // 比赛时间，单位秒
            private String matchtime;
            private String aname;
            private String bname;
            // "0" 为总输赢
            private String bo;
            // 0:输赢 1:一血 其他:十杀
            private String lotype;
            // 所猜的一方
            private String targetname;
            // 投注积分
            private String score;
            // 赔率，放大 100 倍
            private String targetodds;
            // "2" 为已开奖
            private String status;
            // 0:输 1:赢 其他:无结果
            private String result;

            public String getCid() {
                return cid;
            }

            /**
             * Seconds as text: parse to long and multiply by 1000 to get milliseconds.
             */
            public String getMatchtime() {
                return matchtime;
            }

            public String getAname() {
                return aname;
            }

            public String getBname() {
                return bname;
            }

            public String getBo() {
                return bo;
            }

            public String getLotype() {
                return lotype;
            }

            public String getTargetname() {
                return targetname;
            }

            public String getScore() {
                return score;
            }

            /**
             * Divide by 100 for the real odds: "185" means 1.85.
             */
            public String getTargetodds() {
                return targetodds;
            }

            /**
             * Compare with "2" using equals, since the value is a string.
             */
            public String getStatus() {
                return status;
            }

            /**
             * Also a string, compared with "0" or "1" via equals, so any other value, null
             * included, means no result.
             */
            public String getResult() {
                return result;
            }
        }
    }
}
