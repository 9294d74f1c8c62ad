/*
 * Shows the current user's profile header: a circular avatar, the nickname and a blurred copy of
 * the avatar as the header background, plus entries to the user's posts and messages. initview
 * sizes the header, wires the two entries and calls getinfo, whose reply on a fresh BaseHandler is
 * applied by bindData. The avatar is downloaded on a background thread into the shared bitmap
 * field. mHandler then receives what 1 and applies it to the avatar and the background on the
 * thread that owns the handler.
 */
package com.evmenia.myschool.corporation.fagment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.config.UriConfig;
import com.evmenia.myschool.corporation.ui.BBSMyMessageActivity;
import com.evmenia.myschool.corporation.ui.MyPostMainActivity;
import com.evmenia.myschool.corporation.utils.BlurUtil;
import com.evmenia.myschool.corporation.view.CircleImageView;
import com.evmenia.myschool.corporation.view.DampView;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * "我"界面
 *
 */
public class MyFragment extends BaseFragment {
    private CircleImageView img1;
    private RelativeLayout img;
    private TextView username;
    private LinearLayout view;
    private LinearLayout left_view;
    private String num;
    private Bitmap bm = null;
    /**
     * Written by the download thread in bindData and read by mHandler after message 1 arrives;
     * null means no avatar has been loaded.
     */
    private Bitmap bitmap;
    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment, normally the main thread, where view updates are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // On message 1 the avatar shows the downloaded bitmap. If the download failed,
                    // the bitmap is null, so the avatar is cleared and setBackground does nothing.
                    img1.setImageBitmap(bitmap);
                    setBackground(bitmap);
                    break;
            }

        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (LinearLayout) inflater.inflate(R.layout.fragment_my, null);
        initview();
        return view;
    }

    private void initview() {
        img = (RelativeLayout) view.findViewById(R.id.img);
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams para;
        para = img.getLayoutParams();
        // The header fills the screen width at a 3:2 ratio; for a display 1080 pixels wide, the
        // height is 1080 * 2 / 3 = 720.
        para.width = wm.getDefaultDisplay().getWidth();
        para.height = wm.getDefaultDisplay().getWidth() * 2 / 3;
        img.setLayoutParams(para);

        username = (TextView) view.findViewById(R.id.username);
        img1 = (CircleImageView) view.findViewById(R.id.img1);
        DampView view1 = (DampView) view.findViewById(R.id.dampview);
        view1.setImageView(img);


        // Posts message 1 only if a bitmap is already loaded when this thread runs; otherwise the
        // avatar is applied later from bindData.
        new Thread() {
            public void run() {
                if (bitmap != null) {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }
        }.start();

        view.findViewById(R.id.corp_my_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyPostMainActivity.class));
            }
        });
        view.findViewById(R.id.corp_my_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BBSMyMessageActivity.class));
            }
        });
        // The profile request starts last, after the views it fills have been found.
        getinfo();
    }


    /**
     * Blurs the image with radius 25 through BlurUtil and sets the result as the header background
     * via img.post, which queues the change on the view's UI thread. A null bitmap leaves the
     * background unchanged.
     */
    private void setBackground(Bitmap bmp) {
        if (bmp != null) {
            Bitmap blurBmp = BlurUtil.fastblur(getActivity(), bmp, 25);
            final Drawable newBitmapDrawable = new BitmapDrawable(blurBmp);
            img.post(new Runnable() {
                @Override
                public void run() {
                    img.setBackgroundDrawable(newBitmapDrawable);
                }
            });
        }
    }

    /**
     * Blocking download of an image URL into a Bitmap. Because it does network I/O, it must run
     * off the main thread, where Android rejects network calls. It returns null when the URL is
     * malformed, the connection or read fails, or BitmapFactory cannot decode the stream. The
     * finally block closes the stream and disconnects whenever they were opened.
     */
    public static final Bitmap returnBitMap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            URL myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    private BaseHandler getInfoHandler() {
        BaseHandler handler = new BaseHandler(getContext()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    case 1: {
                        ArrayList<PersonBean> users = (ArrayList<PersonBean>) JsonTool
                                .paraseObject(detail,
                                        new TypeToken<ArrayList<PersonBean>>() {
                                        }.getType());
                        // Only the first PersonBean of the returned list is bound; a null or empty
                        // list shows a no-data toast and leaves the header as laid out.
                        if (users != null && users.size() > 0) {
                            bindData(users.get(0));

                        } else {
                            UiTool.showToast(getActivity(), "暂无数据");
                        }
                    }
                    break;
                }
            }
        };
        return handler;
    }

    private void bindData(final PersonBean userInfo) {
        if (userInfo != null) {
            num = userInfo.isDynamic;
            // When StringTool.isNotNull rejects the avatar URL, a default head drawable is set and
            // no download starts.
            if (!StringTool.isNotNull(userInfo.avatarUrl)) {
                img1.setBackgroundResource(R.drawable.bbs_emtpy_head);
            } else {
                new Thread() {
                    public void run() {
                        // Runs the blocking download on this worker thread, then sends message 1
                        // even when the result is null.
                        bitmap = returnBitMap(userInfo.avatarUrl);
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }.start();

            }

            // Applies the same check to the nickname; a rejected value shows the no-data text
            // instead.
            if (!StringTool.isNotNull(userInfo.nickName)) {
                username.setText("暂无数据");
            } else {
                username.setText(userInfo.nickName);
            }
        }
    }

    public void getinfo() {
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        // The profile is looked up by the user name sent as CARD, with the token from
        // GlobalParams.getUserPassword(); the reply comes back with return code 1.
        params.put("CARD", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(), UriConfig.QUERY_USERINFO, params, getInfoHandler(), 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }

}
