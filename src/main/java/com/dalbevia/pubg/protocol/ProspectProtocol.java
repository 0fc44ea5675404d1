/*
 * Singleton whose getInstance checks the field, then checks it again while holding the class lock
 * before creating the instance, so two threads racing on the first call do not both construct one.
 */
package com.dalbevia.pubg.protocol;

import com.dalbevia.pubg.bean.ProspectBean;

/**
 * 竞猜接口协议
 */
public class ProspectProtocol implements BaseProtocol{


    //单例模式
    private ProspectProtocol() {
    }

    public static ProspectProtocol getInstance() {
        if(instance==null){
            synchronized(ProspectProtocol.class){
                if(instance==null){
                    instance=new ProspectProtocol();
                }
            }
        }


        return instance;
    }
    private static ProspectProtocol instance;

    @Override
    public void request() {
    }

    public void update(ProspectBean prospect){
    }

    private String matchId;
}
