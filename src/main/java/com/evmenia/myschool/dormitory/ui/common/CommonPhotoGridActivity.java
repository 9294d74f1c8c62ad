/*
 * Shows photo paths passed in through the intent as a three-column grid, under a title bar whose
 * back button finishes the activity. Two string lists arrive as extras, "list" and "bigList", and
 * both go unchanged to the adapter that draws and handles the cells.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.List;

/**
 * Description:显示检查宿舍时已经拍了的照片
 */
public class CommonPhotoGridActivity extends Activity {

    private RecyclerView recyclerView;
    private ImageView back;
    private TextView title;
    private List<String> list;
    private List<String> bigList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_photo_grid);
        title = (TextView) findViewById(R.id.common_title);
        title.setText("图片列表");
        back = (ImageView) findViewById(R.id.common_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.common_photo_grid_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // Both extras are read as string ArrayLists and are not checked here. How the entries of
        // "list" relate to those of "bigList" is decided inside the adapter, not in this activity.
        list = getIntent().getStringArrayListExtra("list");
        bigList = getIntent().getStringArrayListExtra("bigList");
        DormitoryPhotoShowAdapter adapter = new DormitoryPhotoShowAdapter(list,CommonPhotoGridActivity.this,bigList);
        recyclerView.setAdapter(adapter);
    }
}
