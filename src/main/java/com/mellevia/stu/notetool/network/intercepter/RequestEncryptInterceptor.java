package com.mellevia.stu.notetool.network.intercepter;

import com.mellevia.stu.notetool.utils.ConstrantManager;
import com.mellevia.stu.notetool.utils.EncryptUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Encrypts the JSON body of the signed note calls (api/V2/Notes/..., not UploadNoteSourceInfo)
 * with the user's token: EncryptUtil.encrypt(Token, json). The content type stays JSON; the
 * signature that MyRequestHeaderInterceptory adds afterwards covers the encrypted text.
 */
public class RequestEncryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        RequestBody body = request.body();
        MediaType contentType = body == null ? null : body.contentType();
        if (url.contains("V2") && url.contains("Notes") && !url.contains("UploadNoteSourceInfo")
                && contentType != null && "json".equals(contentType.subtype())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Charset charset = contentType.charset(Charset.forName("UTF-8"));
            String json = buffer.readString(charset);
            String encrypted = EncryptUtil.encrypt(ConstrantManager.Token, json);
            request = request.newBuilder()
                    .method(request.method(), RequestBody.create(contentType, encrypted))
                    .build();
        }
        return chain.proceed(request);
    }
}
