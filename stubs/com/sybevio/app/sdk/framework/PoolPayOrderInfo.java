// Stand-in for the pool framework's created order: its query id (the pool order number).
package com.sybevio.app.sdk.framework;

public class PoolPayOrderInfo {
    private String queryId;

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }
}
