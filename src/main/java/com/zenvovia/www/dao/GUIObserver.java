/*
 * Callback contract for objects registered with GUIConcrete to receive pushed data.
 */
package com.zenvovia.www.dao;

public interface GUIObserver {
    void OnDataUpdate(Object object);
    void notifyData(Object data);
}
