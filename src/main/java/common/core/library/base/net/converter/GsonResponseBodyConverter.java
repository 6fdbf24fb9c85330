/*
 * Parses an HTTP response body into the target type for Retrofit, using a TypeAdapter over a
 * JsonReader built by Gson, and closes the body whether parsing succeeds or throws.
 */
package common.core.library.base.net.converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.melrivik.thirdlibrary.net.bean.BaseResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(jsonReader);
            // Rejects content left after the first value, such as two JSON objects in a row,
            // instead of ignoring it.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }

            if (result instanceof BaseResponse) {
            }

            return result;
        } finally {
            value.close();
        }
    }
}
