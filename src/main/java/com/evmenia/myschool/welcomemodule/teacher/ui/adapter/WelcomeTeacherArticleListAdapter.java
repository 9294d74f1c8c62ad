/*
 * Binds a list of ProductBean items to list rows, showing each item's name and either a status
 * label or a button that opens a confirmation dialog and, on confirm, passes the item to the
 * provideIf callback. getView inflates a row once and caches its child views in a ViewHolder kept
 * in the view tag, so recycled rows skip the lookups. The isenabled value picks the row mode: "0"
 * shows the button and "1" shows the state text. The adapter keeps the caller's list reference, so
 * the caller changes that list and then calls notifyDataSetChanged.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.ui.view.MyDialog;
import com.evmenia.myschool.welcomemodule.teacher.entity.ProductBean;

import java.util.List;

public class WelcomeTeacherArticleListAdapter extends BaseAdapter {
    private Activity mContext;
    private List<ProductBean> mList;

    /**
     * Assigned on each button click; both dialog listeners dismiss through this field.
     */
    private MyDialog dialog;

    /**
     * Receives the row's item once the user confirms in the dialog.
     */
    private provideIf provideIf;

    public WelcomeTeacherArticleListAdapter(Activity context, List<ProductBean> list, provideIf provideIf) {
        mContext = context;
        mList = list;
        this.provideIf = provideIf;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows its row only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_welcomemodule_teacher_pay_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.line = convertView.findViewById(R.id.line);
            holder.tips = (TextView) convertView.findViewById(R.id.tips);
            holder.provideBtn = (TextView) convertView.findViewById(R.id.provide_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below can capture this row's item; the listener is
        // set again on every getView call, so a recycled button always acts on the item it
        // currently shows.
        final ProductBean _model = mList.get(position);
        if (_model != null) {
            if (StringTool.isNotNull(_model.dictDataName)) {
                holder.title.setText(_model.dictDataName);
            }

            if (StringTool.isNotNull(_model.isenabled)) {
                // "0" means the item has not been handed out yet: the label is hidden and the
                // button is shown with a new listener.
                if (_model.isenabled.equals("0")) {
                    holder.state.setVisibility(View.GONE);
                    holder.provideBtn.setVisibility(View.VISIBLE);
                    holder.provideBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog = new MyDialog(mContext, R.style.dialog);
                            dialog.initCancleMessageDialog("是否发放该物品，确认后将无法修改！", new View
                                    .OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonTool.showLog("是否发放该物 _model " + _model.dictDataName);
                                    // The adapter does not change isenabled itself, so the row
                                    // only switches to the label after the caller updates the list
                                    // and the adapter redraws.
                                    provideIf.provideAction(_model);
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            // Sizes the dialog to 80% of the screen width and 28% of its height;
                            // e.g. on a 1080x1920 display the window is 864x537, since 1920*0.28 =
                            // 537.6 is truncated by the int cast.
                            WindowManager wm = mContext.getWindowManager();
                            Display d = wm.getDefaultDisplay();
                            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                            p.width = (int) (d.getWidth() * 0.8);
                            p.height = (int) (d.getHeight() * 0.28);
                            dialog.getWindow().setAttributes(p);
                            dialog.show();

                        }
                    });
                } else if (_model.isenabled.equals("1")) {
                    // "1" means already handed out: the button is hidden and its listener cleared,
                    // so a recycled row cannot open the dialog for this item.
                    holder.state.setVisibility(View.VISIBLE);
                    holder.state.setText("已发放");
                    holder.provideBtn.setVisibility(View.GONE);
                    holder.provideBtn.setOnClickListener(null);
                }
            }
        }

        return convertView;
    }

    /**
     * Holds one row's child views so recycled rows don't repeat findViewById.
     */
    public class ViewHolder {

        public TextView title;
        public TextView state;
        public View line;
        public TextView tips;

        public TextView provideBtn;

    }

    /**
     * Implemented by the hosting screen to carry out the hand-out action for the confirmed item.
     */
    public interface provideIf {
        public void provideAction(ProductBean model);

    }

}
