/*
 * Runs a generic request: it installs a BaseHandler on the event's activity, builds a plain or
 * multipart NetParam from the event, and queues it on that activity's net. Every callback closes
 * the activity's progress indicator and forwards the outcome on the default EventBus under the
 * event's tag. The suffixes "Error", "Null" and "Others" separate failures, empty replies and
 * other payloads. getAppActivity() must be a BaseAppCompatActivity, because its handler field is
 * written here and read back in getNetParam, so the handler has to be set first.
 */
package com.evmenia.myschool.dormitory.uihandler;

import android.text.TextUtils;

import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;

import org.simple.eventbus.EventBus;

public class GetNetDataUIHandler {
    private GetNetDataEvent event;

    public GetNetDataUIHandler(GetNetDataEvent event) {
        this.event = event;
    }

    public void getNetData(){
        ((BaseAppCompatActivity) event.getAppActivity()).handler = new BaseHandler(event.getAppActivity()) {
            @Override
            public void handleMsg(int code, String result) {
                super.handleMsg(code, result);
                event.getAppActivity().closeProgress();
                // Only the event's message code is posted. An empty or null result posts true in
                // place of the string, so the tag's subscriber receives either a String or a
                // Boolean.
                if (code == event.getMsgCode()){
                    if (!TextUtils.isEmpty(result)){
                        EventBus.getDefault().post(result, event.getTag());
                    }else {
                        EventBus.getDefault().post(true, event.getTag());
                    }
                }
            }

            @Override
            public void handleError(String error) {
                super.handleError(error);
                event.getAppActivity().closeProgress();
                // The payload is an empty string; the error text itself is not forwarded.
                EventBus.getDefault().post("", event.getTag()+"Error");
            }

            @Override
            public void handleFirst(int code) {
                // Here progress is closed before the base call, whereas the other callbacks close
                // it after.
                event.getAppActivity().closeProgress();
                super.handleFirst(code);
            }

            @Override
            public void handNullMsg(int code) {
                super.handNullMsg(code);
                event.getAppActivity().closeProgress();
                EventBus.getDefault().post("", event.getTag()+"Null");
            }

            @Override
            public void handOthers(int code, Object object) {
                super.handOthers(code, object);
                event.getAppActivity().closeProgress();
                // Forwards the raw object without parsing it.
                EventBus.getDefault().post(object, event.getTag()+"Others");
            }
        };
        NetParam net = getNetParam(event);
        event.getAppActivity().net.addNet(net);
    }

    /**
     * 获得网络请求所需参数
     * */
    private NetParam getNetParam(GetNetDataEvent event){
        NetParam net ;
        // A non-null, non-empty file list selects the multipart constructor with the extra
        // "picture" argument, while a null or empty list uses the plain request. Both branches
        // read the handler back from the activity.
        if (event.getFiles() != null && event.getFiles().size() > 0){
            net = new NetParam(event.getAppActivity(), event.getUrl(), event.getParams(),
                    event.getFiles(), ((BaseAppCompatActivity) event.getAppActivity()).handler, event.getMsgCode(), "picture");
        }else {
            net = new NetParam(event.getAppActivity(), event.getUrl(), event.getParams(),
                    ((BaseAppCompatActivity) event.getAppActivity()).handler, event.getMsgCode());
        }
        return net;
    }
}
