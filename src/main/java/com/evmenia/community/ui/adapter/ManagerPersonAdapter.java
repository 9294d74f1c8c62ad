package com.evmenia.community.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.community.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 人员管理适配类
 *
 */
public class ManagerPersonAdapter extends BaseAdapter {

    /**
     * 成员
     */
    private ArrayList<PersonBean> listBeans;

    private Activity context;

    /**
     * Only the four-argument constructor sets this. setListener calls it whenever the agree or
     * refuse button is tapped.
     */
    private PersonOperationImp personOperationImp; //PersonOperationImp本类自己拟建的对象

    /**
     * 0:显示同意和拒绝 2:不显示操作按钮 其他:显示移除
     */
    private int type;

    /**
     * 管理
     *
     * @param context
     * @param listBeans
     * @param personOperationImp
     * @param type
     */
    public ManagerPersonAdapter(Activity context,
                                ArrayList<PersonBean> listBeans, PersonOperationImp personOperationImp, int type) {
        this.context = context;
        this.listBeans = listBeans;
        this.personOperationImp = personOperationImp;
        this.type =type;
    }

    /**
     * 查看成员
     *
     * @param context
     * @param listBeans
     * @param type
     */
    public ManagerPersonAdapter(Activity context,
                                ArrayList<PersonBean> listBeans,int type) {
        this.context = context;
        this.listBeans = listBeans;
        this.type =type;
    }

    /**
     * Count
     */
    @Override
    public int getCount() {
        return listBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // This always returns null, so row data is read from listBeans by position.
        return null;
    }

    //获取position
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.item_myorganization_managerperson, null);
            viewHolder.userIconIv = (SimpleDraweeView) convertView
                    .findViewById(R.id.userIconIv);
            viewHolder.userNameTv = (TextView) convertView
                    .findViewById(R.id.userNameTv);
            viewHolder.sexIv = (ImageView) convertView.findViewById(R.id.sexIv);
            viewHolder.sexTv = (TextView) convertView.findViewById(R.id.sexTv);
            viewHolder.ageTv = (TextView) convertView.findViewById(R.id.ageTv);
            viewHolder.refuseTv = (TextView) convertView
                    .findViewById(R.id.refuseTv);
            viewHolder.agreeTv = (TextView) convertView
                    .findViewById(R.id.agreeTv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PersonBean personBean = listBeans.get(position);
        if (StringTool.isNotNull(personBean.avatarUrl)) {
            viewHolder.userIconIv.setImageURI(Uri.parse(personBean.avatarUrl));
        } else {
            viewHolder.userIconIv.setImageURI((Uri) null);
        }
        viewHolder.userNameTv.setText(personBean.zhName); //item赋值
        // "0"为女 "1"为男
        if ("0".equals(personBean.sex)) { //性别0为女
            viewHolder.sexIv.setImageResource(R.drawable.ico_m);
            viewHolder.sexTv.setText("女");
        } else if ("1".equals(personBean.sex)) { //性别1为男
            viewHolder.sexIv.setImageResource(R.drawable.ico_n);
            viewHolder.sexTv.setText("男");
        }
        viewHolder.ageTv.setText(personBean.age);
          //"1".equals(personBean.isAdmin)为管理员,则不允许点击
        if ("1".equals(personBean.isAdmin) || type == 2) {
            viewHolder.agreeTv.setVisibility(View.INVISIBLE);
            viewHolder.refuseTv.setVisibility(View.INVISIBLE);
        } else { //为普通用户
            if (type == 0) {
                viewHolder.agreeTv.setVisibility(View.VISIBLE);
                viewHolder.refuseTv.setText("拒绝");
            } else {
                viewHolder.agreeTv.setVisibility(View.GONE);
                viewHolder.refuseTv.setText("移除");
            }
        }
        // Listeners are bound again on every call because a recycled view still carries the
        // listener built for its previous position.
        setListener(viewHolder, position); //设置监听
        return convertView;
    }

    //设置监听
    private void setListener(ViewHolder holder, final int position) {
        // One listener serves all seven views and tells them apart by view id. It captures this
        // call's position.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.refuseTv) {
                    // refuseTv carries both the reject and remove labels, so refuseClick receives
                    // both actions.
                    personOperationImp.refuseClick(position);
                } else if (v.getId() == R.id.agreeTv) {
                    personOperationImp.agreeClick(position);
                }else if (v.getId() == R.id.userIconIv
                        || v.getId() == R.id.userNameTv
                        || v.getId() == R.id.sexIv
                        || v.getId() == R.id.sexTv
                        || v.getId() == R.id.ageTv) {

                    // Tapping your own entry opens the main screen with type "4". An entry is your
                    // own when its card equals the logged-in user name. Anyone else's entry opens
                    // the user-info screen with CARD and userid extras. If getUiClass returns
                    // null, nothing opens.
                    if (GlobalParams.getUserName().equals(listBeans.get(position).card)) {
                        Class<?> descClass = UiTool.getUiClass(context,
                                "uikey_main");
                        if (descClass != null) {
                            Intent intent = new Intent(context, descClass);
                            intent.putExtra("type", "4");
                            context.startActivity(intent);
                        }
                    } else {
                        Class<?> descClass = UiTool.getUiClass(context,
                                "uikey_user_info");
                        if (descClass != null) {
                            Intent intent = new Intent(context, descClass);
                            intent.putExtra("CARD",
                                    listBeans.get(position).card);
                            intent.putExtra("userid",
                                    listBeans.get(position).userId);
                            context.startActivity(intent);
                        }
                    }
            }
         }
     };

        holder.refuseTv.setOnClickListener(onClickListener);
        holder.agreeTv.setOnClickListener(onClickListener);
        holder.userIconIv.setOnClickListener(onClickListener);
        holder.userNameTv.setOnClickListener(onClickListener);
        holder.sexIv.setOnClickListener(onClickListener);
        holder.sexTv.setOnClickListener(onClickListener);
        holder.ageTv.setOnClickListener(onClickListener);
    }

    public class ViewHolder {
        public SimpleDraweeView userIconIv;
        public TextView userNameTv;
        public ImageView sexIv;
        public TextView sexTv;
        public TextView ageTv;
        public TextView refuseTv;
        public TextView agreeTv;
    }

    /**
     * 点击拒绝按钮和允许按钮时的监听
     *
     *
     */
    public interface PersonOperationImp {

        public void refuseClick(int position);

        public void agreeClick(int position);
    }

}
