/*
 * Shows the signed-in user's profile page: a profile header, plus a menu list whose first three
 * enabled entries move into a three-slot shortcut row above the list. onCreateView wires the views
 * and builds one shared handler, then getinfo asks for user info with request code 1. The
 * handler's case 1 binds the first person and then calls getData, which asks for menus with code
 * 2. Case 2 splits the menus between the shortcut row and the adapter list. The menu request must
 * follow the info request, because case 2 copies the num value that bindData stores. Returning
 * from MyInfoEditActivity re-runs the whole chain.
 */
package com.evmenia.userself.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.common.entity.menu.MenuBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;
import com.evmenia.userself.ui.activity.userinfo.MyInfoEditActivity;
import com.evmenia.userself.ui.adapter.SelfAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelfFragment extends BaseFragment {
    private View view;
    private SimpleDraweeView myportrait;
    private TextView username,attention,ageTv,text_class;
    private ImageView seximg;

    /**
     * Serves both requests; the code given to each NetParam (1 for user info, 2 for menus) selects
     * the branch in handleMsg.
     */
    private BaseHandler handler;
    /**
     * Shown only by getData and closed in handleFirst, so the user-info request runs without a
     * spinner.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Sent as MODEL_CODE in the menu request to pick which menu set the server returns.
     */
    private final String modeCode="WD";
    private ListView listview;
    private SelfAdapter adapter;

    /**
     * Holds isDynamic from the last bound user; it stays null until a case 1 response with at
     * least one person has been bound.
     */
    private String num;

    private SimpleDraweeView leftIconIv, rightIconIv, midIconIv;
    private LinearLayout leftContainer, rightContainer, midContainer;
    private TextView leftTitleTv, rightTitleTv, midTitleTv;

    /**
     * This exact list instance is handed to SelfAdapter, so it is cleared and refilled in place
     * rather than replaced; a new list would not reach the adapter.
     */
    private ArrayList<MenuBean> menuBeans = new ArrayList<>();
    /**
     * Holds at most three entries, one per header slot, in left, mid, right order.
     */
    private ArrayList<MenuBean> menuTopBeans = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myinfo, null);
        // initView must run first, because the handler and the bind methods write into the views
        // it looks up.
        initView();
        // The handler must exist before getinfo, since NetParam takes the handler reference at
        // construction time.
        setHandler();

        getinfo();
        return view;
    }
     public void initView() {

         View viewHeader = View.inflate(getActivity(), R.layout.view_userself_main_header, null);
         //解决头部
         leftIconIv = (SimpleDraweeView) viewHeader.findViewById(R.id.leftIconIv);
         rightIconIv = (SimpleDraweeView) viewHeader.findViewById(R.id.rightIconIv);
         midIconIv = (SimpleDraweeView) viewHeader.findViewById(R.id.midIconIv);
         leftContainer = (LinearLayout) viewHeader.findViewById(R.id.leftContainer);
         rightContainer = (LinearLayout) viewHeader.findViewById(R.id.rightContainer);
         midContainer = (LinearLayout) viewHeader.findViewById(R.id.midContainer);
         leftTitleTv = (TextView) viewHeader.findViewById(R.id.leftTitleTv);
         rightTitleTv = (TextView) viewHeader.findViewById(R.id.rightTitleTv);
         midTitleTv = (TextView) viewHeader.findViewById(R.id.midTitleTv);

         listview= (ListView) view.findViewById(R.id.list);
         // The header is added before setAdapter, as older ListView versions require.
         listview.addHeaderView(viewHeader);

        adapter = new SelfAdapter(getActivity(), menuBeans);
        listview.setAdapter(adapter);

        myportrait=(SimpleDraweeView) view.findViewById(R.id.myportrait);
        username=(TextView)view.findViewById(R.id.username);
        attention=(TextView)view.findViewById(R.id.attention);
        ageTv = (TextView) view.findViewById(R.id.ageTv);
        text_class = (TextView) view.findViewById(R.id.text_class);
        seximg = (ImageView) view.findViewById(R.id.usersex_img);
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every view registered below is in this id list, so any tap on the profile area
                // opens the edit screen with request code 1.
                if (v.getId()==R.id.text_class||v.getId()==R.id.usersex_img||v.getId()==R.id.myportrait||v.getId()==R.id.username||v.getId()==R.id.attention||v.getId()==R.id.arrow||v.getId()==R.id.ageTv){
                    Intent intent = new Intent(getActivity(),MyInfoEditActivity.class);
                    startActivityForResult(intent, 1 );
                }
            }
        };
        text_class.setOnClickListener(clickListener);
        seximg.setOnClickListener(clickListener);
        myportrait.setOnClickListener(clickListener);
        username.setOnClickListener(clickListener);
        ageTv.setOnClickListener(clickListener);
        attention.setOnClickListener(clickListener);
        view.findViewById(R.id.arrow).setOnClickListener(clickListener);

    }

    public void setHandler(){
        handler=new BaseHandler(getActivity(),false) {
            @Override
            public void handleFirst() {
                UiTool.closeProgress(mProgressDialog);
            }
            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode){
                    case 1:
                        // Only the first person is used, and the menu request is made only when
                        // one arrived, so an empty reply shows a toast and leaves the menus
                        // unloaded.
                        ArrayList<PersonBean> users= (ArrayList<PersonBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<PersonBean>>(){}.getType());
                        if (users!=null&&users.size()>0){
                            bindData(users.get(0));
                            getData();
                        }else{
                            UiTool.showToast(getActivity(),"暂无数据");
                        }
                        break;
                    case 2:
                        // Both lists are emptied first because this branch runs again after each
                        // return from the edit screen; otherwise entries would repeat.
                        menuBeans.clear();
                        menuTopBeans.clear();
                        ArrayList<MenuBean> temp = (ArrayList<MenuBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<MenuBean>>(){}.getType());
                        // count advances only for entries whose status is "1": the first three go
                        // to the header and the rest to the list. For statuses 1,0,1,1,1, entries
                        // 0, 2 and 3 go on top, entry 4 goes in the list, and entry 1 is dropped.
                        int count = 0;
                        if (temp != null)
                        for (int i = 0; i < temp.size(); i++) {
                            // menuName must be non-null here; a matching entry gets the stored num
                            // before the status filter.
                            if (temp.get(i).menuName.contains("动态")) {
                                temp.get(i).num = num;
                            }
                            if ("1".equals(temp.get(i).status)) {
                                if(count < 3){
                                    menuTopBeans.add(temp.get(i));
                                }else{
                                    menuBeans.add(temp.get(i));
                                }
                                count++;
                            }
                        }
                        bindTopData();
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }
    public void bindTopData(){
        // The parent of rightContainer is treated as the row holding all three slots. For example,
        // with two top entries, left and mid are filled and right is GONE; with none, the whole
        // row is hidden.
        if(menuTopBeans.size() > 0){
            ((View) rightContainer.getParent()).setVisibility(View.VISIBLE);
            leftContainer.setVisibility(View.VISIBLE);
            MenuBean leftBean = menuTopBeans.get(0);
            if(StringTool.isNotNull(leftBean.iconUrl)){
                leftIconIv.setImageURI(Uri.parse(leftBean.iconUrl));
            }else{
                // Clearing the image with a null Uri keeps an icon from an earlier bind from
                // lingering.
                leftIconIv.setImageURI((Uri) null);
            }
            leftTitleTv.setText(StringTool.getNotNullStr(leftBean.menuName));
            if(menuTopBeans.size() > 1){

                MenuBean midBean = menuTopBeans.get(1);
                midContainer.setVisibility(View.VISIBLE);
                if(StringTool.isNotNull(midBean.iconUrl)){
                    midIconIv.setImageURI(Uri.parse(midBean.iconUrl));
                }else{
                    midIconIv.setImageURI((Uri) null);
                }
                midTitleTv.setText(StringTool.getNotNullStr(midBean.menuName));

                if(menuTopBeans.size() > 2){

                    MenuBean rightBean = menuTopBeans.get(2);
                    rightContainer.setVisibility(View.VISIBLE);
                    if(StringTool.isNotNull(rightBean.iconUrl)){
                        rightIconIv.setImageURI(Uri.parse(rightBean.iconUrl));
                    }else{
                        rightIconIv.setImageURI((Uri) null);
                    }
                    rightTitleTv.setText(StringTool.getNotNullStr(rightBean.menuName));
                }else{
                    rightContainer.setVisibility(View.GONE);
                }

            }else{
                midContainer.setVisibility(View.GONE);
                rightContainer.setVisibility(View.GONE);
            }
        }else{

            ((View) rightContainer.getParent()).setVisibility(View.GONE);

        }
        // menuTopBeans is read at click time, so a tap uses the entries from the latest bind;
        // slots set GONE receive no clicks.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if(v.getId() == R.id.leftContainer){
                    intent = getForwardIntent(menuTopBeans.get(0).androidParam);
                    intent.putExtra("title" , menuTopBeans.get(0).menuName);
                }else if(v.getId() == R.id.midContainer){
                    intent = getForwardIntent(menuTopBeans.get(1).androidParam);
                    intent.putExtra("title" , menuTopBeans.get(1).menuName);
                }else if(v.getId() == R.id.rightContainer){
                    intent = getForwardIntent(menuTopBeans.get(2).androidParam);
                    intent.putExtra("title" , menuTopBeans.get(2).menuName);
                }
                // intent stays null when no slot id matched, and nothing is started.
                if(intent != null){
                    startActivity(intent);
                }
            }
        };
        leftContainer.setOnClickListener(clickListener);
        midContainer.setOnClickListener(clickListener);
        rightContainer.setOnClickListener(clickListener);

    }
    private void bindData(PersonBean userInfo){
        //绑定个人信息
        if (userInfo!=null) {
            // Stored so the later menu response, which getData triggers right after this bind, can
            // copy it onto matching entries.
            num=userInfo.isDynamic;
            if (!StringTool.isNotNull(userInfo.avatarUrl)){
                myportrait.setBackgroundResource(R.drawable.ico_sq_tx);
            }else{
                myportrait.setImageURI(Uri.parse(userInfo.avatarUrl));
            }

            if ( !StringTool.isNotNull(userInfo.nickName)) {
                // With no nickname, the dialog is offered and the name field keeps its current
                // text.
                promptForNickname();
            }else{
                username.setText(userInfo.nickName);
            }
            // The server may send the literal text "null", so it counts as missing just like a
            // real null; otherwise the age gets a suffix, for example "18" becomes "18岁".
            if ("null".equals(userInfo.ageNow)||userInfo.ageNow==null){
                ageTv.setText("");
                ageTv.setVisibility(View.GONE);
            }else{
                ageTv.setVisibility(View.VISIBLE);
                ageTv.setText(userInfo.ageNow+"岁");
            }

            // With no major, only the grade is shown; with no grade, only the major. With both,
            // they are joined by two spaces, for example "Math" and "Grade 2" become "Math  Grade
            // 2".
            if ("null".equals(userInfo.majorName)||TextUtils.isEmpty(userInfo.majorName)){
                text_class.setText(userInfo.gradeName);
            }else {
                if ("null".equals(userInfo.gradeName)||TextUtils.isEmpty(userInfo.gradeName)){
                    text_class.setText(userInfo.majorName);
                }else if (!"null".equals(userInfo.majorName)
                        && (!TextUtils.isEmpty(userInfo.majorName) || !"null".equals(userInfo.gradeName))
                        && !TextUtils.isEmpty(userInfo.gradeName)){
                    text_class.setText(userInfo.majorName + "  " + userInfo.gradeName);
                }else {
                    text_class.setVisibility(View.INVISIBLE);
                }
            }
            // A missing attention count is shown as 0.
            attention.setText("关注度: "+(StringTool.isNotNull(userInfo.attentionCount)?userInfo.attentionCount:"0"));
            // "0" and "1" pick the two icons; any other value leaves the icon unchanged.
            if("0".equals(userInfo.sex))
                seximg.setImageResource(R.drawable.icon_sex_woman);
            else if ("1".equals(userInfo.sex))
                seximg.setImageResource(R.drawable.icon_sex_man);

        }
    }


    //获取个人权限的个性化菜单
    public void getData(){
        Map<String, String> params=new HashMap<String, String>();
        params.put("token",GlobalParams.getUserPassword());
        params.put("MODEL_CODE",modeCode);
        // The dialog stays up until the handler's handleFirst closes it when the response arrives.
        mProgressDialog= UiTool.showProgress(getActivity(), mProgressDialog);
        // Request code 2 routes the reply to the menu branch of the shared handler.
        NetParam netParam=new NetParam(getActivity(), "/commonalityapi/queryCommoalityMenu", params,handler, 2);
        NetConnect netConnect=new NetConnect();
        netConnect.addNet(netParam);
    }
    public void getinfo(){
        Map<String, String> params=new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("CARD", GlobalParams.getUserName());
        // Request code 1 routes the reply to the user branch, which then triggers the menu
        // request.
        NetParam netParam=new NetParam(getActivity(), "/aboutUserCherk/aboutUserInfoQuery", params, handler, 1);
        NetConnect netConnect=new NetConnect();
        netConnect.addNet(netParam);
    }

    /**
     * Offered whenever the bound user has no nickname, so it reappears after each refresh until a
     * name is set.
     */
    public void promptForNickname(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("您还没有设置昵称");
            builder.setTitle("温馨提示");
            builder.setPositiveButton("前去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //转到个人信息。。。
                    Intent intent = new Intent(getActivity(),MyInfoEditActivity.class);
                    // Uses the same request code as the profile taps, so onActivityResult treats
                    // both paths alike.
                    startActivityForResult(intent, 1);
                }
            });
            builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every request and result code, including a cancelled edit, which also
        // refetches the menus through case 1.
        getinfo();
    }
}
