/*
 * Binds a list of SignedStudentBean records to rows that show an avatar, a name, a sign-in
 * distance and a status button, and maps list positions to and from the first letter of each
 * record's sortLetters. A row whose alreadySign is "1" offers a cancel action, and a row whose
 * alreadySign is "0" offers a make-up action and may show a cancelled tag. Both buttons open a
 * CourseDialog and hand it the CancleSignIf callback given to the constructor plus the row's
 * signId, so the result comes back through that callback rather than through this adapter. The
 * list is held by reference and not copied, so changes to it appear after notifyDataSetChanged.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.SignedStudentBean;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 签到适配器
 * 姓名排序
 *
 */
public class SignAdapter extends BaseAdapter implements SectionIndexer{
    /**
     * An Activity rather than a plain Context is required, because the dialog sizing in the click
     * handlers reads its WindowManager.
     */
    private Activity context = null;
    private ArrayList<SignedStudentBean> signData;
    /**
     * Replaced on every getView call. Click listeners read this field when tapped, so they show
     * the dialog built by the most recent getView call.
     */
    private CourseDialog dialog;
    private CancleSignIf cancleSignIf;

    public SignAdapter(Activity context,ArrayList<SignedStudentBean> signData,CancleSignIf cancleSignIf){
        this.context = context;
        this.signData = signData;
        this.cancleSignIf = cancleSignIf;
    }

    //取消签到与补签接口
    public interface CancleSignIf{
        /**
         * The adapter never calls these methods itself. It passes the callback, with a row's
         * signId, to CourseDialog.
         */
        public void cancleSign(String reason,String signId);
        public void replaceSign(String date,String signId);
    }

    @Override
    public int getCount() {
        return signData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is empty. Any other position goes straight to
        // ArrayList.get, which throws when the position is out of range.
        return (signData != null) && (signData.size() > 0)?signData.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if(view == null){
            view = View.inflate(context,R.layout.layout_sign_student_item,null);
            viewHolder = new ViewHolder();
            viewHolder.studentIcon = (SimpleDraweeView)view.findViewById(R.id.student_icon);
            viewHolder.studentName = (TextView)view.findViewById(R.id.student_name_text);
            viewHolder.signRange = (TextView)view.findViewById(R.id.range_text);
            viewHolder.signState = (TextView)view.findViewById(R.id.sign_state_text);
            viewHolder.signBtn = (Button)view.findViewById(R.id.other_sign_btn);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        // Empty fields are cleared, so a recycled row does not keep what it showed before.
        SignedStudentBean sstudentBean = signData.get(position);
        //学生头像
        if(StringTool.isNotNull(sstudentBean.AVATAR_URL)){
            // Parsing the string to a Uri lets SimpleDraweeView load it. On the else branch a null
            // Uri removes the image.
            viewHolder.studentIcon.setImageURI(Uri.parse(sstudentBean.AVATAR_URL));
        }else{
            viewHolder.studentIcon.setImageURI((Uri) null);
        }
        //设置名
        if(StringTool.isNotNull(sstudentBean.studentName)){
            viewHolder.studentName.setText(sstudentBean.studentName);
        }else{
            viewHolder.studentName.setText("");
        }
        //签到范围
        if(StringTool.isNotNull(sstudentBean.signDistince)){
            // The distance gets a metre suffix, so "30" is shown as "30m".
            viewHolder.signRange.setText(sstudentBean.signDistince + "m");
        }else{
            viewHolder.signRange.setText("");
        }

        // A new dialog is built for every bound row and stored in the shared field, replacing the
        // previous one.
        dialog = new CourseDialog(context,R.style.dialog);

        // Only the exact strings "1" and "0" are handled. Any other value, null included, leaves
        // the visibility, button text and click listener that the reused row view last had.
        if("1".equals(sstudentBean.alreadySign)){
            viewHolder.signRange.setVisibility(View.VISIBLE);
            viewHolder.signState.setVisibility(View.GONE);
            viewHolder.signBtn.setVisibility(View.VISIBLE);
            viewHolder.signBtn.setText("取消签到");

            viewHolder.signBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The signId is read from the list when the button is tapped, not when the row
                    // is bound, so it reflects the list's contents at that moment.
                    dialog.initCancleSignDialog(context,cancleSignIf, signData.get(position).signId); //取消签到
                    WindowManager windowManager = context.getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    // The dialog is sized to the full display width and half the display height,
                    // so a 1080 by 1920 display gives a 1080 by 960 dialog.
                    lp.width = display.getWidth();
                    lp.height = (int)(display.getHeight() * 0.5);
                    dialog.getWindow().setAttributes(lp);
                    dialog.show();
                }
            });
        }else if("0".equals(sstudentBean.alreadySign)){
            // isCancel is checked only for unsigned rows. The signed branch hides the tag, so a
            // recycled row does not keep it.
            if("1".equals(sstudentBean.isCancel)){    //已取消
                viewHolder.signState.setVisibility(View.VISIBLE);
                viewHolder.signState.setText("已取消");
            }else {
                viewHolder.signState.setVisibility(View.GONE);    //默认没取消签到和补签
            }
            // The distance is hidden for students who have not signed.
            viewHolder.signRange.setVisibility(View.GONE);
            viewHolder.signBtn.setVisibility(View.VISIBLE);
            viewHolder.signBtn.setText("补签");

            viewHolder.signBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three fixed reasons are passed as the dialog's choices, together with
                    // the callback and the row's signId read at tap time.
                    dialog.initReplaceSignDialog(context,new String[]{"忘记带手机", "课前请假", "手机无信号"},cancleSignIf, signData.get(position).signId);  //补签
                    WindowManager windowManager = context.getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = display.getWidth();
                    lp.height = (int)(display.getHeight() * 0.5);
                    dialog.getWindow().setAttributes(lp);
                    dialog.show();
                }
            });
        }

        return view;
    }

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row view is
     * first inflated.
     */
    private class ViewHolder {
        public SimpleDraweeView studentIcon;
        public TextView studentName;
        public TextView signRange;
        public TextView signState;
        public Button signBtn;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied. Only the position and section mapping below is
        // implemented.
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the code of sortLetters' first character unchanged, so "a" gives 97 and "A"
        // gives 65. An empty sortLetters throws.
        return signData.get(position).sortLetters.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans the list in order and returns the first position whose sortLetters, uppercased,
        // starts with the character whose code is section. For example, 66 matches the first entry
        // starting with b or B. Returns -1 when no entry matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = signData.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用	#代替
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // The input is trimmed before its first character is taken, so " li" gives "L". A blank or
        // empty string throws, because substring(0, 1) needs at least one character.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }

    }
}
