/*
 * Gson model of one game's result in a match detail: both teams' scores kept as text, plus a won
 * flag for each team, read only through getters.
 */
package com.dalbevia.pubg.bean;

import com.google.gson.annotations.Expose;

/**
 * 赛程详情中一局的比分（DetailData 的 result 列表项）与胜方
 */
public class ScoreData {
    @Expose
    private String score1;
    @Expose
    private String score2;
    @Expose
    private boolean team1Won;
    @Expose
    private boolean team2Won;

    public String getScore1() {
        return score1;
    }

    public String getScore2() {
        return score2;
    }

    public boolean isTeam1Won() {
        return team1Won;
    }

    public boolean isTeam2Won() {
        return team2Won;
    }
}
