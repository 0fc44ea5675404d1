/*
 * Holds the settings a network client uses: server URL and suffix, transport type, form data key,
 * WebService namespace and extra request parameters. Each setter stores its value, notifies the
 * registered listener only when the value actually changes, and returns this so calls can be
 * chained. The listener is held weakly, so it must be kept alive elsewhere to go on receiving
 * changes.
 */
package com.zennodor.platform.core.net;

import com.zennodor.platform.core.listener.ClientConfigChangedListener;
import com.zennodor.platform.core.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户端相关设置类，记录客户端相关请求配置
 */
public final class ClientConfig {
    /**
     * The constructor replaces these defaults, except the namespace, which keeps its default until
     * setWebserviceNamespace is called.
     */
    private String serverUrl = "http://127.0.0.1/";//服务器URL地址
    private String serverApiSuffix = ".html";//服务器URL扩展名
    private Client.ClientTypes clientType = Client.ClientTypes.HTTP;//网络通讯方式
    private String formKey = "data";//表单数据键
    private String webserviceNamespace = "com.zennodor";//WebService命名空间

    /**
     * Because this is a weak reference, the config never keeps the listener alive, and once the
     * listener is collected, changes are no longer reported.
     */
    private WeakReference<ClientConfigChangedListener> changedListener;
    /*** 向服务器中添加的其他参数*/
    private Map<String, String> externalRequestData = new HashMap<>();

    /**
     * The constructor assigns the fields directly without firing onChanged, since no listener can
     * be registered yet.
     */
    public ClientConfig(Client.ClientTypes clientType, String serverUrl, String serverApiSuffix, String formKey) {
        this.clientType = clientType;
        this.serverUrl = serverUrl;
        this.serverApiSuffix = serverApiSuffix;
        this.formKey = formKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public ClientConfig setServerUrl(String serverUrl) {
        if (!StringUtils.isEqual(this.serverUrl, serverUrl)) {
            this.serverUrl = serverUrl;
            this.onChanged();
        }
        return this;
    }

    public String getServerApiSuffix() {
        return serverApiSuffix;
    }

    public ClientConfig setServerApiSuffix(String serverApiSuffix) {
        if (!StringUtils.isEqual(this.serverApiSuffix, serverApiSuffix)) {
            this.serverApiSuffix = serverApiSuffix;
            this.onChanged();
        }
        return this;
    }

    public Client.ClientTypes getClientType() {
        return clientType;
    }

    public ClientConfig setClientType(Client.ClientTypes clientType) {
        // Enum constants are compared by identity, so setting the same type again does not notify.
        if (this.clientType != clientType) {
            this.clientType = clientType;
            this.onChanged();
        }
        return this;
    }

    public String getFormKey() {
        return formKey;
    }

    public ClientConfig setFormKey(String formKey) {
        if (!StringUtils.isEqual(this.formKey, formKey)) {
            this.formKey = formKey;
            this.onChanged();
        }
        return this;
    }

    public String getWebserviceNamespace() {
        return webserviceNamespace;
    }

    public ClientConfig setWebserviceNamespace(String webserviceNamespace) {
        if (!StringUtils.isEqual(this.webserviceNamespace, webserviceNamespace)) {
            this.webserviceNamespace = webserviceNamespace;
            onChanged();
        }
        return this;
    }

    private void onChanged() {
        ClientConfigChangedListener listener = getChangedListener();
        if (listener != null) {
            listener.onClientConfigChanged(this);
        }
    }

    public ClientConfigChangedListener getChangedListener() {
        return changedListener != null ? changedListener.get() : null;
    }

    public void setChangedListener(ClientConfigChangedListener listener) {
        // Null is ignored, so passing null does not detach a listener that is already set.
        if (listener != null) {
            changedListener = new WeakReference<>(listener);
        }
    }

    /**
     * Returns the live map, and adding entries to it does not notify the listener.
     */
    public Map<String, String> getExternalRequestData() {
        return externalRequestData;
    }
}
