// Stand-in for the API Gateway SDK (not served by Maven): builds a client for an annotated API interface that sends each call over HTTP.
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

public class ApiClientFactory {
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private String endpoint;

    /**
     * Requests go out unsigned and without an API key, since this stub has no credentials
     * provider, region or apiKey setting, whereas the SDK signs calls with SigV4 when it is given
     * credentials.
     */
    public ApiClientFactory endpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    /** A client whose every @Operation method sends the request its annotations describe to the endpoint. */
    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> apiClass) {
        return (T) Proxy.newProxyInstance(apiClass.getClassLoader(), new Class<?>[]{apiClass}, (proxy, method, args) ->
                method.getDeclaringClass() == Object.class ? method.invoke(this, args) : call(method, args));
    }

    private Object call(Method method, Object[] args) throws UnsupportedEncodingException {
        Operation operation = method.getAnnotation(Operation.class);
        if (operation == null) throw new UnsupportedOperationException(method.getName());
        String path = operation.path();
        Request.Builder request = new Request.Builder();
        Object body = null;
        List<String[]> query = new ArrayList<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; args != null && i < args.length; i++) {
            Parameter parameter = null;
            for (Annotation a : annotations[i]) if (a instanceof Parameter) parameter = (Parameter) a;
            if (parameter == null) {
                body = args[i];
            } else if (args[i] != null && parameter.location().equals("path")) {
                path = path.replace("{" + parameter.name() + "}", URLEncoder.encode(args[i].toString(), "UTF-8").replace("+", "%20"));
            } else if (args[i] != null && parameter.location().equals("header")) {
                request.header(parameter.name(), args[i].toString());
            } else if (args[i] != null && parameter.location().equals("query")) {
                query.add(new String[]{parameter.name(), args[i].toString()});
            }
        }
        HttpUrl.Builder url = HttpUrl.get(endpoint + path).newBuilder();
        for (String[] q : query) url.addQueryParameter(q[0], q[1]);
        String httpMethod = operation.method().toUpperCase();
        RequestBody requestBody = body != null ? RequestBody.create(JSON, GSON.toJson(body))
                : HttpMethod.requiresRequestBody(httpMethod) ? RequestBody.create(null, new byte[0]) : null;
        request.url(url.build()).method(httpMethod, requestBody);
        try (Response response = HTTP.newCall(request.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) throw new ApiClientException(response.code(), text, null);
            return method.getReturnType() == void.class || text.isEmpty() ? null : GSON.fromJson(text, method.getGenericReturnType());
        } catch (IOException e) {
            throw new ApiClientException(0, e.getMessage(), e);
        }
    }
}
