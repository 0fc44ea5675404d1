/*
 * Holds the parsed list of video sources, each with a name and a play address, and prints them
 * readably through toString.
 */
package com.dalbevia.pubg.bean;

import java.util.List;

/**
 * 比赛的直播视频源列表（普通 Gson 解析）：output 中每项为源名称与播放地址
 */
public class LiveVideoBean {
    private List<OutputBean> output;

    public List<OutputBean> getOutput() {
        return output;
    }

    @Override
    public String toString() {
        // Prints the list through each OutputBean.toString, e.g.
        // LiveVideoBean{output=[OutputBean{name='a', url='b'}]}; a missing list prints
        // output=null.
        return "LiveVideoBean{" +
                "output=" + output +
                '}';
    }

    /**
     * 一个视频源
     */
    public static class OutputBean {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "OutputBean{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
