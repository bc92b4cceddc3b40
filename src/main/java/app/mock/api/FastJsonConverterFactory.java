/*
 * Lets Retrofit read fastjson replies into objects and write objects as JSON request bodies. Both
 * methods return a converter for every type Retrofit asks about, so later converter factories are
 * never reached for bodies.
 */
package app.mock.api;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters over fastjson: request bodies are written as UTF-8 JSON, reply bodies are read
 * into the declared type, generics included (e.g. ApiResult&lt;List&lt;CellInfo2&gt;&gt;).
 */
public final class FastJsonConverterFactory extends Converter.Factory {

    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // string() loads the whole body into memory. The Type keeps its generic
                    // arguments, so nested lists get their declared element type.
                    return JSON.parseObject(value.string(), type);
                } finally {
                    // Closing in finally frees the connection even when parsing throws.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // The declared type and annotations are ignored; the object's runtime fields
                // decide the JSON.
                return RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value));
            }
        };
    }
}
