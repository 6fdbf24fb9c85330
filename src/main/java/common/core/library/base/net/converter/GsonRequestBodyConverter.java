/*
 * Serializes a value to JSON as a Retrofit request body. The TypeAdapter writes through a
 * JsonWriter built by Gson into an in-memory UTF-8 buffer, and those bytes become a body labeled
 * application/json with UTF-8.
 */
package common.core.library.base.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer streamWriter = new OutputStreamWriter(buffer.outputStream(), UTF8);
        // Building the writer through gson keeps that instance's settings, such as null
        // serialization and HTML escaping.
        JsonWriter writer = gson.newJsonWriter(streamWriter);
        adapter.write(writer, value);
        // Closing flushes the buffered characters into buffer, so the content must be
        // read only after this call or the body may be truncated.
        writer.close();
        // Drains the whole buffer into an immutable byte string that the body holds.
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
