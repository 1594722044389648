/*
 * Runs an API request through OkHttp and reports the outcome to a typed listener. execute enqueues
 * the request, and the OkHttp callback packs the body or error text into a Message and posts it to
 * the handler, with what set to 1 for success and -1 for failure. The handler parses the JSON
 * first as BaseBean to read status and then, for status 1, as the listener's generic type, so
 * successful and fauil run on the handler's thread.
 */
package com.net;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.BaseBean;
import com.pelvonex.common.utils.L;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
* 服务使用
*/
public class DataServer<T extends BaseBean> {

    // 请求的接口相关配置
    AbstractApi request;
    /**
     * Receives the results; its declared generic argument also decides which class the body is
     * parsed into.
     */
    RequestResultListener<T> requestResultListener;
    // 请求完成后执行
    private BaseHandler baseHandler = new BaseHandler();


    public DataServer(AbstractApi request, RequestResultListener<T> requestResultListener) {
        this.request = request;
        this.requestResultListener = requestResultListener;
    }

    // 执行请求
    public void execute() {
        Request requestOk = request.getRequest();
        OkHttpUtil.enqueue(requestOk, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // 进入handle方法中
                Message msg = baseHandler.obtainMessage();
                msg.what = -1;
                // getMessage may return null, and the handler then reports the empty-data failure
                // instead of a -1 failure with this text.
                msg.obj = e.getMessage();
                baseHandler.sendMessage(msg);
            }

            // 响应方法   这个地方不是主线程
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before checking the status so that error responses can
                // carry it in the failure text.
                String body = response.body().string();
                if (response.isSuccessful()) {

                    Message msg = baseHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = response.code();
                    msg.obj = body;
                    baseHandler.sendMessage(msg);
                } else {
                    // 相当于失败
                    Message msg = baseHandler.obtainMessage();
                    msg.what = -1;
                    msg.arg1 = response.code();
                    // For example, a 404 with reason Not Found and body x becomes the failure text
                    // Not Found:x.
                    msg.obj = response.message() + ":" + body;
                    baseHandler.sendMessage(msg);
                }
            }
        });
    }

    public class BaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                // 请求空数据
                requestResultListener.fauil(-1, "请求空数据");
            } else {
                String jsonString = msg.obj.toString();
                L.d("DataServer_json", "" + msg.what);
                if (msg.what == 1) {
                    // 先按基础结构解析状态码
                    BaseBean baseBean = JSON.parseObject(jsonString, BaseBean.class);
                    if (baseBean.getStatus() == 1) {
                        T bean = JSON.parseObject(jsonString, requestResultListener.getType());
                        requestResultListener.successful(bean);
                    } else {
                        requestResultListener.fauil(baseBean.getStatus(), baseBean.getInfo());
                    }
                } else if (msg.what == -1) {
                    requestResultListener.fauil(-1, jsonString);
                }
            }
        }
    }

    /**
     * 获取数据的类型
     */
    public static abstract class RequestResultListener<T> {
        private final Type type;

        /**
         * An anonymous subclass such as new RequestResultListener<UserBean>() {...} yields
         * UserBean here, which the handler then uses as the parse target.
         */
        public RequestResultListener() {
            Type superClass = getClass().getGenericSuperclass();             // 获取父类
            // 子类未指定泛型参数时此处转换会失败
            ParameterizedType parameterizedType = (ParameterizedType) superClass;
            Type[] typeArguments = parameterizedType.getActualTypeArguments();// 获取父类里的泛型参数
            // 取第一个泛型参数作为数据类型
            type = typeArguments[0];
            L.d("clazz ---> " + type);
        }

        public Type getType() {
            return type;
        }

        // 成功返回
        public abstract void successful(T bean);

        // 失败返回
        public void fauil(int code, String msg) {
            // The default only logs the failure, so subclasses override it to react.
            L.d("request--fauil:", "code:" + code + ":msg:" + msg);
        }
    }

}
