/*
 * Gson model of the version check reply: getOutput gives the server's version string and its
 * update log lines. Gson leaves either one null when the reply omits it.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * U9 Http 请求返回的Json 实体类（版本检测）
 */
public class VersionBean extends BaseBean {
    @Expose
    private Output output;

    public Output getOutput() {
        return output;
    }

    /**
     * 服务器上的最新版本号与更新日志
     */
    public static class Output {
        @Expose
        private String version;
        @Expose
        private List<String> updateLogs;

        public String getVersion() {
            return version;
        }

        public List<String> getUpdateLogs() {
            return updateLogs;
        }
    }
}
