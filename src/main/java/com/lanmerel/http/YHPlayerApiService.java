/*
 * Retrofit GET calls to a player's interaction service: post an action as query pairs, fetch the
 * playing program by key, and fetch the schedule. Each returns a Maybe that yields one result or
 * none.
 */
package com.lanmerel.http;

import com.lanmerel.bean.ActionResult;
import com.lanmerel.bean.ProgramResult;
import com.lanmerel.bean.ScheduleResult;

import io.reactivex.Maybe;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface YHPlayerApiService {
    @GET("/interaction/action")
    Maybe<ActionResult> postAction(@QueryMap Map<String, String> keyValues);

    /**
     * No leading slash, so this path resolves against the base URL's path, unlike the action path.
     */
    @GET("interaction/program.xml")
    Maybe<ProgramResult> getPlayingProgram(@Query("interaction_key") String key);

    @GET("interaction/schedule.xml")
    Maybe<ScheduleResult> getSchedule();
}
