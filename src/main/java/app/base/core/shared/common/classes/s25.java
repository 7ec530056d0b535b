package app.base.core.shared.common.classes;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class s25<T> extends ApiCall<T> {
    public s25(Call<T> call) {
        super(call);
    }
    public void c0(ApiCallback<? super T> callback) {
        enqueue(callback);
    }
    /**
     * Lets a Retrofit service return s25 wherever it could return Call; ApiManager adds it to
     * every {@link Retrofit.Builder} it makes.
     */
    public static final class Factory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != s25.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            Type callType = TypeToken.getParameterized(Call.class, getParameterUpperBound(0, (ParameterizedType) returnType)).getType();
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Call<Object>> calls = (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this, callType, annotations);
            return new CallAdapter<Object, s25<Object>>() {
                @Override
                public Type responseType() {
                    return calls.responseType();
                }
                @Override
                public s25<Object> adapt(Call<Object> call) {
                    return new s25<>(calls.adapt(call));
                }
            };
        }
    }
}
