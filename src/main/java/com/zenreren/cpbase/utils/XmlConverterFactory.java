/*
 * Plugs Simple XML parsing into Retrofit. For a plain class response type it returns a converter
 * that reads the whole body into a new instance of that class. Parameterized and other types get
 * null, so Retrofit moves on to the next registered factory.
 */
package com.zenreren.cpbase.utils;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 转换器：用 Simple XML 把 XML 应答读成注解了的 Bean（非严格模式，未映射的元素忽略）
 */
class XmlConverterFactory extends Converter.Factory {

    /**
     * One Persister is shared by every converter this factory creates.
     */
    private final Serializer serializer = new Persister();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // Generic types such as List<Foo> are not Class instances, so they are declined here.
        if (!(type instanceof Class)) {
            return null;
        }
        final Class<?> cls = (Class<?>) type;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // The false argument turns off strict mode, so XML elements without a mapped
                    // field are skipped instead of failing the read.
                    Object result = serializer.read(cls, value.charStream(), false);
                    if (result == null) {
                        throw new IOException("empty xml response for " + cls);
                    }
                    return result;
                } catch (IOException e) {
                    // IOExceptions pass through unchanged, and any other parse exception is
                    // wrapped, so convert only ever throws IOException.
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                } finally {
                    // The body is closed whether parsing succeeds or throws.
                    value.close();
                }
            }
        };
    }
}
