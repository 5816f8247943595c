/*
 * Keeps a static, lazily created map of GUIObserver instances keyed by class name, so at most one
 * observer per class is registered; notifyData pushes a value to every registered observer through
 * OnDataUpdate.
 */
package com.zenvovia.www.dao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GUIConcrete {

    private static Map<String,GUIObserver> GUIs;

    //添加观察者
    public static void addObserver(GUIObserver watcher) {
        if(GUIs==null){
            GUIs=new HashMap<>();
        }
        // A second observer of the same class replaces the first, because the key is the class
        // name and not the instance.
        GUIs.remove(watcher.getClass().getName());
        GUIs.put(watcher.getClass().getName(), watcher);
    }
    //刪除指定觀察者
    public static void removeObserver(GUIObserver watcher){
        removeObserver(watcher.getClass());
    }

    //刪除指定觀察者
    public static void removeObserver(Class clas){
        if(GUIs==null){
            GUIs=new HashMap<>();
        }
        GUIs.remove(clas.getName());
    }
    //移除所有觀察者
    public static void removeAll(){
        GUIs=new HashMap<>();
    }

    public static void notifyData(Object data) {
        if(GUIs==null){
            GUIs=new HashMap<>();
        }
        // HashMap iteration order is unspecified, so observers are called in no fixed order.
        Iterator<String> it = GUIs.keySet().iterator();
        while (it.hasNext()) {
            String key=it.next();
            GUIObserver ob=GUIs.get(key);
            ob.OnDataUpdate(data);
        }
    }

    public static GUIObserver getObserver(Class clas){
        if(GUIs==null){
            GUIs=new HashMap<>();
        }
        return GUIs.get(clas.getName());
    }

}
