package com.lanmerel.widget;

import com.lanmerel.bean.BaseXmlResult;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;

/**
 * 网络请求处理
 */
public class LanmerelHttpTransformer<T extends BaseXmlResult> implements MaybeTransformer<T, T> {
    @Override
    public MaybeSource<T> apply(Maybe<T> maybe) {
        // A response carrying any other code is turned into a LanmerelCodeThrowable, so subscribers
        // receive it through onError instead of onSuccess.
        return maybe.flatMap(result -> {
            return Maybe.create(emitter -> {
                // codes 0 and 8 pass through, any other code becomes an error
                if (result.getCode() == 0 || result.getCode() == 8) {
                    emitter.onSuccess(result);
                } else {
                    emitter.onError(new LanmerelCodeThrowable(result.getCode(), result.getMessage()));
                }
            });
        });
    }
}
