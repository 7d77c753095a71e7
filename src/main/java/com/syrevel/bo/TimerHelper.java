/*
 * Runs one countdown per Activity or Fragment class, shared by every instance of that class. The
 * first getInstance call creates both maps and starts a once-per-second RxJava interval, which
 * posts each class's remaining seconds to its LiveData and then decrements it. Once a class
 * reaches zero, it is posted and both of its entries are removed. register and isNeedRegister use
 * the maps, so getInstance must run first.
 */
package com.syrevel.bo;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 功能:   计时器辅助类
 */
public class TimerHelper {
    private static TimerHelper instance = null;
    private static Map<Class, Integer> map;
    private static Map<Class, MutableLiveData<Integer>> mapLiveData;

    public static TimerHelper getInstance() {
        if (instance == null) {
            synchronized (TimerHelper.class) {
                if (instance == null) {
                    instance = new TimerHelper();
                    // 计时线程与注册线程并发访问, 且遍历时会移除到期项
                    map = new ConcurrentHashMap<>();
                    mapLiveData = new ConcurrentHashMap<>();
                    // A class registered with 3 seconds posts 3, 2, 1 and 0 on four ticks and is
                    // dropped on the fourth.
                    Observable.interval(1, TimeUnit.SECONDS).doOnNext(aLong -> {
                        for (Class key : map.keySet()) {
                            int current = map.get(key);
                            //返回当前的时间.
                            MutableLiveData<Integer> mutableLiveData = mapLiveData.get(key);
                            if (null != mutableLiveData) {
                                // postValue is used because the interval ticks off the main
                                // thread.
                                mutableLiveData.postValue(current);
                            }

                            if (current <= 0) {
                                map.remove(key);
                                mapLiveData.remove(key);
                            } else {
                                // ConcurrentHashMap allows this put and the remove above while
                                // keySet is being iterated.
                                map.put(key, --current);
                            }
                        }
                    }).subscribe();
                }
            }
        }
        return instance;
    }

    public void register(AppCompatActivity activity, int second, Observer<Integer> observer) {
        // Only the first registration sets the seconds; while a countdown runs, a later call keeps
        // the current count and just adds its observer.
        if (!map.containsKey(activity.getClass())) {
            map.put(activity.getClass(), second);
        }
        MutableLiveData<Integer> liveData = mapLiveData.get(activity.getClass());
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            mapLiveData.put(activity.getClass(), liveData);
        }
        // observe binds the observer to the owner's lifecycle.
        liveData.observe(activity, observer);
    }

    public void register(Fragment fragment, int second, Observer<Integer> observer) {
        if (!map.containsKey(fragment.getClass())) {
            map.put(fragment.getClass(), second);
        }
        MutableLiveData<Integer> liveData = mapLiveData.get(fragment.getClass());
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            mapLiveData.put(fragment.getClass(), liveData);
        }
        liveData.observe(fragment, observer);
    }

    /**
     * Returns true while this class's countdown is still running.
     */
    public Boolean isNeedRegister(AppCompatActivity activity) {
        return map.containsKey(activity.getClass());
    }

    public Boolean isNeedRegister(Fragment fragment) {
        return map.containsKey(fragment.getClass());
    }
}
