package app.base.core.shared.common.classes;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava2CallAdapterFactory for services that return {@link Observable}; an {@code Observable<h35<T>>} emits
 * every response, an {@code Observable<T>} only successful bodies.
 */
public final class r35 extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory rx = RxJava2CallAdapterFactory.create();
    public static r35 d() {
        return new r35();
    }
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type item = getParameterUpperBound(0, (ParameterizedType) returnType);
        boolean responses = getRawType(item) == h35.class;
        if (responses) {
            item = TypeToken.getParameterized(Response.class, getParameterUpperBound(0, (ParameterizedType) item)).getType();
        }
        @SuppressWarnings("unchecked")
        CallAdapter<Object, Observable<Object>> observables = (CallAdapter<Object, Observable<Object>>) rx.get(
                TypeToken.getParameterized(Observable.class, item).getType(), annotations, retrofit);
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                return observables.responseType();
            }
            @Override
            public Observable<Object> adapt(Call<Object> call) {
                Observable<Object> observable = observables.adapt(call);
                return responses ? observable.map(response -> new h35<>((Response<?>) response)) : observable;
            }
        };
    }
}
